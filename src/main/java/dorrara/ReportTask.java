/*
 * Task that shows the player's name, joined with the first table string by GameItem.joinLines, as
 * a message at 80, 120 on the game passed to the constructor. It then calls Game.closeDialog. Both
 * steps happen on every run, in that order. The one-entry table is built once by the static block.
 */
package dorrara;

public final class ReportTask implements Task {

    /**
     * The target of showMessage. It is set once by the constructor.
     */
    private GameState game;

    private static final String[] strings;
    // Decodes the string table
    static {
        strings = new String[1];
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int seed = 5241;
        int key;
        // Each char is XORed with the key for its position modulo 7, combined with the decimal
        // seed 5241.
        for (int index = 0; index < length; index++) {
            switch (index % 7) {
                case 0:
                    key = 0x03a3;
                    break;
                case 1:
                    key = 0xdc29;
                    break;
                case 2:
                    key = 0xdf5b;
                    break;
                case 3:
                    key = 0x2a86;
                    break;
                case 4:
                    key = 0x4039;
                    break;
                case 5:
                    key = 0x76ed;
                    break;
                default:
                    key = 0x62c5;
                    break;
            }
            chars[index] ^= (key ^ seed);
        }
        int offset = 0;
        int location = 0;
        int len;
        while (offset < length) {
            len = chars[offset++];
            strings[location++] = new String(chars, offset, len).intern();
            offset += len;
        }
        Blank.fill(strings);
        int i = 0x19347715;
    }

    public ReportTask(final GameState game2) {
        this.game = game2;
    }

    /**
     * The name is read from the static GameState.player, not from the stored game. The message is
     * shown before the dialog closes.
     */
    public final void run2() {
        GameState.showMessage(this.game, GameItem.joinLines(GameState.player.name, strings[0]), 80, 120);
        Game.closeDialog();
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
