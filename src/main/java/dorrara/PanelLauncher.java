/*
 * Static helper that creates a DialogScreen, initialises it with the first table string and an
 * IntParseTask, and makes it Game's active dialog. The IntParseTask receives the new dialog, the
 * dialog that was active before, and the caller's callback. It therefore keeps a reference to the
 * screen that was showing earlier. The one-entry table is built once by the static block.
 */
package dorrara;

public final class PanelLauncher {

    private static final String[] strings;
    // Decodes the string table
    static {
        strings = new String[1];
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int seed = 0xdd9d;
        int key;
        for (int index = 0; index < length; index++) {
            switch (index % 7) {
                case 0:
                    key = 0x5b42;
                    break;
                case 1:
                    key = 0xe1ea;
                    break;
                case 2:
                    key = 0xef75;
                    break;
                case 3:
                    key = 0x4f00;
                    break;
                case 4:
                    key = 0x29f7;
                    break;
                case 5:
                    key = 0xaa01;
                    break;
                default:
                    key = 0xd744;
                    break;
            }
            chars[index] ^= (key ^ seed);
        }
        int offset = 0;
        int location = 0;
        int len;
        // Each record is a length char followed by that many chars. The single slot holds at most
        // one record.
        while (offset < length) {
            len = chars[offset++];
            strings[location++] = new String(chars, offset, len).intern();
            offset += len;
        }
        Blank.fill(strings);
        int i = 0x495d7f91;
    }

    public static void showPanel(final Callback callback) {
        final DialogScreen dialog = new DialogScreen();
        // This must be read before Game.activeDialog is replaced below. Swapping the steps would
        // hand IntParseTask the new dialog instead of the earlier one, which may be null if none
        // was open.
        final BaseScreen previous = Game.activeDialog;
        dialog.init(strings[0], new IntParseTask(dialog, previous, callback), 1, 10, true);
        // The dialog is set only after init, so it becomes active already configured with its
        // task.
        Game.activeDialog = dialog;
    }

    private static int mapCode(final int x) {
        switch (x) {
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
}
