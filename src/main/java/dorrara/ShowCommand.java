/*
 * Task that, when run, opens a confirmation through Game.showConfirm with entry 0 of its static
 * string table as the prompt and a new ShutdownAction built from this task. The table is filled
 * once at class load by decodeStrings and then Blank.fill; the GameState given to the constructor
 * is not kept.
 */
package dorrara;

public final class ShowCommand implements Task {
    public ShowCommand(GameState state) {
    }
    
    /**
     * Only opens the prompt; whatever follows the answer is left to the ShutdownAction.
     */
    public final void run2() {
        Game.showConfirm(strings[0], new ShutdownAction(this));
    }

    /**
     * Identity for 1 through 5 and 0 for any other value, so 9 gives 0.
     */
    private static int clampOrdinal(int value) {
        switch (value) {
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
    
    //XORs each char with the key and a position mask, then splits the
    //length-prefixed strings into out starting at index start
    private static void decodeStrings(final String encoded, final int key, final String[] out, int index) {
        final char[] charArray = encoded.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int value = 0;
            switch (i % 7) {
                case 0: {
                    value = 61836;
                    break;
                }
                case 1: {
                    value = 63274;
                    break;
                }
                case 2: {
                    value = 14036;
                    break;
                }
                case 3: {
                    value = 12552;
                    break;
                }
                case 4: {
                    value = 14735;
                    break;
                }
                case 5: {
                    value = 21474;
                    break;
                }
                default: {
                    value = 13971;
                    break;
                }
            }
            // Position i uses key XOR the constant picked by i % 7, so positions 0 and 7 share a
            // mask.
            final int mask = key ^ value;
            charArray[i] ^= (char)mask;
        }
        int j = 0;
        while (j < charArray.length) {
            // The decoded char is read as a length: for a run 3,a,b,c the string "abc" goes to
            // out[index] and j moves to 4.
            final char c = charArray[j];
            ++j;
            out[index] = new String(charArray, j, c).intern();
            j += c;
            ++index;
        }
    }
    
    private static final String[] strings;
    
    static {
        strings = new String[1];
        decodeStrings("", 27220, strings, 0);
        Blank.fill(strings);
        int mask = 2224 << 16 | 2878;
    }
}
