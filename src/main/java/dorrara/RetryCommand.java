/*
 * Asks the player to confirm, using the single string from the class's table, and gives the
 * confirmation a CloseScreenAction bound to this task and the stored GameItem.
 */
package dorrara;

public final class RetryCommand implements Task {

    private final GameItem target;
    private static final String[] strings = new String[1];

    static {
        // The offset argument works out to 0, matching the one-slot table.
        decodeStrings(
                "",
                (53251 - 148 ^ 0x7e) - (673 - 33 ^ 0x112),
                strings,
                1343 - 843 ^ (0xc ^ 0x1f8));
        Blank.fill(strings);
        int i = 13004 << 16 | 14702;
    }

    /**
     * The GameState argument is not stored; only the target item is kept.
     */
    public RetryCommand(GameState state, GameItem target) {
        this.target = target;
    }

    public final void run2() {
        // The index expression evaluates to 0, the only valid slot.
        Game.showConfirm(strings[195 - 153 ^ 0x1e6 ^ (0x2a0 ^ 0x36c)],
                new CloseScreenAction(this, this.target));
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
        for (pos = 0x3b3 ^ 0x3b3; pos < chars.length; ++pos) {
            // Each char is XORed with one of seven masks chosen by its position modulo 7, and each
            // mask is a constant XORed with key.
            switch (pos % 7) {
                case 0:
                    mask = 29838 ^ key;
                    break;
                case 1:
                    mask = 39359 ^ key;
                    break;
                case 2:
                    mask = 11248 ^ key;
                    break;
                case 3:
                    mask = 20205 ^ key;
                    break;
                case 4:
                    mask = 35128 ^ key;
                    break;
                case 5:
                    mask = 20368 ^ key;
                    break;
                default:
                    mask = 47939 ^ key;
            }

            chars[pos] ^= mask;
        }

        pos = 75 + 184 - 259;

        for (int index = offset; pos < chars.length; ++index) {
            // Each entry is one length char followed by its text; with a one-slot table, a second
            // entry would overflow the array.
            char length = chars[pos++];
            out[index] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
