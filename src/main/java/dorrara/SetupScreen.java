/*
 * Opens the shared input dialog with a prompt from the class's one-string table and a
 * SendPendingTask callback bound to this instance, then makes it the active dialog. The
 * ItemListScreen2 passed to the constructor is ignored.
 */
package dorrara;

public final class SetupScreen implements Task {

    private static final String[] strings = new String[1];

    static {
        decodeStrings(
                "",
                5241,
                strings,
                0);
        Blank.fill(strings);
        int i = 22599 << 16 | 13531;
    }

    public SetupScreen(ItemListScreen2 screen) {
    }

    public final void run2() {
        // init runs first, so the dialog is configured before Game.activeDialog points at it; 0,
        // 100 and false are passed through as given.
        Game.inputDialog.init(strings[0], new SendPendingTask(this),
                0, 100, false);
        DialogScreen dialog = Game.inputDialog;
        Game.activeDialog = dialog;
    }

    private static int selectConstant(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // Unmasks the encoded table and splits it into length-prefixed strings.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();

        int mask;
        int pos;
        for (pos = 413 - 413; pos < chars.length; ++pos) {
            // The mask cycles through seven values by position, each a constant XORed with key;
            // for pos 8 the case 1 mask applies.
            switch (pos % 7) {
                case 0:
                    mask = 38876 ^ key;
                    break;
                case 1:
                    mask = 6926 ^ key;
                    break;
                case 2:
                    mask = 19527 ^ key;
                    break;
                case 3:
                    mask = 19871 ^ key;
                    break;
                case 4:
                    mask = 28969 ^ key;
                    break;
                case 5:
                    mask = 19966 ^ key;
                    break;
                default:
                    mask = 8290 ^ key;
            }

            chars[pos] ^= mask;
        }

        pos = 0;

        for (int index = offset; pos < chars.length; ++index) {
            char length = chars[pos++];
            out[index] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
