/*
 * Sends a command through the PacketSender singleton, then sets the world player's targetId to -1
 * and refreshes the world. After that it closes the dialog it was built with and shows a message
 * from its string table. The command goes out before any local state changes, and the message
 * comes last, after the dialog has closed.
 */
package dorrara;

public final class ResetTargetTask implements Task {

    private GridMenuScreen dialog;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 901, strings, 0);
        Blank.fill(strings);
        int i = 21160 << 16 | 3445;
    }

    public ResetTargetTask(GridMenuScreen dialog) {
        this.dialog = dialog;
    }

    public final void run2() {
        PacketSender.getInstance().sendCommand();
        // targetId is set before refresh runs, so the refresh sees the new value.
        Game.world.player.targetId = -1;
        Game.world.refresh();
        dialog.close();
        Game.showMessage(strings[0]);
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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

    // Decodes XOR-masked, length-prefixed strings into the table.
    private static void decodeStrings(String s, int key, String[] table, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            // Each char is XORed with key ^ mask, where the mask cycles with period 7.
            switch (i % 7) {
                case 0:
                    mask = 30334;
                    break;
                case 1:
                    mask = 28869;
                    break;
                case 2:
                    mask = 37990;
                    break;
                case 3:
                    mask = 41551;
                    break;
                case 4:
                    mask = 30404;
                    break;
                case 5:
                    mask = 16280;
                    break;
                default:
                    mask = 10765;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < cs.length) {
            // Every record is a length char followed by that many chars, and each one fills the
            // next table slot in turn.
            char length = cs[pos];
            pos++;
            table[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
