/*
 * Task that replaces the grid menu with a text input dialog. It closes the GridMenuScreen
 * singleton, prepares the shared input dialog with a prompt and a SkillLevelCommand, and then
 * makes that dialog the active one.
 */
package dorrara;

public final class ScreenOpener implements Task {
    private static final String[] strings = new String[1];

    static {
        // The prompt table is filled here, before any run2 call reads strings[0].
        decodeStrings("", 25425, strings, 0);
        Blank.fill(strings);
        int i = 30745 << 16 | 16803;
    }

    @Override
    public final void run2() {
        GridMenuScreen.getInstance().close();
        Game.inputDialog.init(strings[0], new SkillLevelCommand(), 1, 10, true);
        // This assignment comes after init, so the dialog becomes active only once it has been set
        // up.
        Game.activeDialog = Game.inputDialog;
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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

    /**
     * Each char is XORed with key and one of seven masks chosen by position modulo 7. Position 9,
     * for example, uses the case-2 mask. The chars are then split into length-prefixed strings.
     */
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();

        for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 16641;
                break;
            case 1:
                mask = 1092;
                break;
            case 2:
                mask = 45551;
                break;
            case 3:
                mask = 26611;
                break;
            case 4:
                mask = 27937;
                break;
            case 5:
                mask = 42732;
                break;
            default:
                mask = 24810;
                break;
            }

            chars[pos] ^= key ^ mask;
        }

        // Each entry is a length char followed by that many chars.
        int pos = 0;

        for(int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos++];
            out[slot] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
