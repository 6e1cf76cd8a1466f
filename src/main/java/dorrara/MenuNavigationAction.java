/*
 * Task that opens the shared ItemGridPanel for the owning screen, switches it to mode 4 and sets
 * its title to actionStrings[0]. The string table is filled once in the static initializer by
 * decodeStrings.
 */
package dorrara;

public final class MenuNavigationAction implements Task {
    private GameScreen owner;

    public MenuNavigationAction(GameScreen canvas) {
        this.owner = canvas;
    }

    public final void run2() {
        // All three steps act on the instance returned by getInstance: activate comes first, then
        // setMode, and the title is assigned last.
        ItemGridPanel.getInstance().activate(this.owner);
        ItemGridPanel.getInstance().setMode((byte) 4, false);
        ItemGridPanel.getInstance().title = actionStrings[0];
    }

    private static final String[] actionStrings = new String[1];

    static {
        // Runs once at class load, so actionStrings[0] is set before run2 can read it.
        decodeStrings("", 43636, actionStrings, 0);
        Blank.fill(actionStrings);
        int i = 0x26b3651f;
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int codeForState(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // unpacks length-prefixed strings from the xor-masked text into out, starting at start
    private static void decodeStrings(String text, int key, String[] out, int start) {
        char[] charArray = text.toCharArray();
        int pos = 0;
        int limit = charArray.length;
        int index = pos;
        while (index < limit) {
            int code;
            // Picks one of seven fixed masks by position mod 7; the mask is then combined with
            // key.
            switch (index % 7) {
                case 0:
                    code = 10720;
                    break;
                case 1:
                    code = 24214;
                    break;
                case 2:
                    code = 50809;
                    break;
                case 3:
                    code = 62756;
                    break;
                case 4:
                    code = 30409;
                    break;
                case 5:
                    code = 59377;
                    break;
                default:
                    code = 885;
                    break;
            }
            // XOR is its own inverse, so applying the same code^key a second time would restore
            // the input.
            charArray[index] = (char) (charArray[index] ^ (code ^ key));
            index++;
        }
        int slot = start;
        // pos starts again at 0 here: each string is a length char c followed by c chars, and each
        // one is written to the next slot of out.
        while (pos < limit) {
            char c = charArray[pos];
            pos++;
            out[slot] = new String(charArray, pos, c).intern();
            pos += c;
            slot++;
        }
    }
}
