/*
 * A task that, when run, activates the shared item grid panel for the owning game screen, switches
 * the panel to mode 2 with the second flag off, and sets the panel's title from this class's
 * one-entry string table. The static initializer fills that table when the class loads, so it is
 * ready before any run2 call reads it.
 */
package dorrara;

public final class ActionHandler implements Task
{
    private GameScreen owner;
    private static final String[] strings = new String[1];
    
    static {
        // Fills the one-entry table from index 0, and Blank.fill is then applied to the same
        // array.
        decodeStrings("", 42185, strings, 0);
        Blank.fill(strings);
        int i = 0x78d5 << 16 | 0x76e1;
    }
    
    public ActionHandler(final GameScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run2() {
        // The panel is a singleton, so all three calls work on one shared object and the title is
        // assigned last.
        ItemGridPanel.getInstance().activate(this.owner);
        ItemGridPanel.getInstance().setMode((byte) 2, false);
        ItemGridPanel.getInstance().title = ActionHandler.strings[0];
    }
    
    /**
     * Returns 1 to 5 unchanged; any other value, including 0 or a negative, gives 0.
     */
    private static int lookupValue(final int e) {
        switch (e) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * XORs every character of s with n and a per-position constant, then splits the result into
     * length-prefixed entries stored from array[n2] onward.
     */
    private static void decodeStrings(final String s, final int n, final String[] array, int n2) {
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int n3 = 0;
            switch (i % 7) {
                case 0:
                    n3 = 65518;
                    break;
                case 1:
                    n3 = 4990;
                    break;
                case 2:
                    n3 = 4824;
                    break;
                case 3:
                    n3 = 57711;
                    break;
                case 4:
                    n3 = 22154;
                    break;
                case 5:
                    n3 = 21500;
                    break;
                default: {
                    n3 = 17709;
                    break;
                }
            }
            // The constant is picked by position modulo 7, so the XOR pattern repeats every seven
            // characters.
            charArray[i] ^= (n ^ n3);
        }
        // each entry is a length character followed by its characters
        for (int n4 = 0, n5 = n2; n4 < charArray.length; ++n5, ++n4) {
            // For example, decoded characters 2, 'a', 'b' store "ab" at array[n2], and n4 moves
            // past both characters to the next length.
            final int n6 = charArray[n4];
            array[n5] = new String(charArray, n4 + 1, n6).intern();
            n4 += n6;
        }
    }
}
