/*
 * Task that, when run, passes the first entry of a class-local string table and a new ExitAction3
 * holding this task to Game.showConfirm. The table is built once by the static block, before any
 * instance can run. The constructor ignores its GameState argument, so instances carry no state of
 * their own.
 */
package dorrara;

public final class CallbackRegistrar implements Task {

    /**
     * Has room for exactly one entry, which run2 reads at index 0.
     */
    private static final String[] strings;
    // Decodes the string table
    static {
        strings = new String[1];
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int seed = 0x74aa;
        int key;
        // Each char is XORed with one of seven keys, picked by its position modulo 7 and combined
        // with the seed, so position 7 reuses the key of position 0.
        for (int index = 0; index < length; index++) {
            switch (index % 7) {
                case 0:
                    key = 0xcd25;
                    break;
                case 1:
                    key = 0xde1f;
                    break;
                case 2:
                    key = 0x3292;
                    break;
                case 3:
                    key = 0xaf6a;
                    break;
                case 4:
                    key = 0x56f2;
                    break;
                case 5:
                    key = 0xd4a5;
                    break;
                default:
                    key = 0x75e2;
                    break;
            }
            chars[index] ^= (key ^ seed);
        }
        int offset = 0;
        int location = 0;
        int len;
        // The decoded chars are read as records: one char gives a length and the next that many
        // chars form a string. Each string is interned into the next slot, so more records than
        // slots would throw.
        while (offset < length) {
            len = chars[offset++];
            strings[location++] = new String(chars, offset, len).intern();
            offset += len;
        }
        Blank.fill(strings);
        int i = 0x5f9a57ba;
    }

    public CallbackRegistrar(final GameState gameState2) {
    }

    /**
     * Each call builds a fresh ExitAction3 tied to this task.
     */
    public final void run2() {
        Game.showConfirm(strings[0], new ExitAction3(this));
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
