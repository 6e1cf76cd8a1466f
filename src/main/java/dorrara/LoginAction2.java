/*
 * Runs as a task that asks the user to confirm through Game.showConfirm. The prompt is two table
 * strings placed around GameState.title, and a SaveTask2 and a ClearListAction are passed
 * alongside it, each built with this object. The two strings come from a table filled once at
 * class load.
 */
package dorrara;

public final class LoginAction2 implements Task {
    /**
     * Entry 0 is the text placed before the title and entry 1 the text placed after it.
     */
    private static final String[] stringTable;

    static {
        stringTable = new String[2];
        decodeStrings("", 726, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0x06E047FD;
    }

    public LoginAction2(final GameState session) {
        this.session = session;
    }

    public final void run2() {
        // Builds prefix, title and suffix in order; a null title is appended as "null" by
        // StringBuffer.
        Game.showConfirm(new StringBuffer(stringTable[0]).append(GameState.title)
                .append(stringTable[1]).toString(), new SaveTask2(this),
                new ClearListAction(this));
    }

    /**
     * Public and final, so the tasks that receive this object can read the session; run2 itself
     * uses the static title instead.
     */
    public final GameState session;

    private static int selectSmall(final int value) {
        switch (value) {
            case 1:
                return 483 - 302 ^ 0xb4;
            case 2:
                return 0x2e4 ^ 0x2e6;
            case 3:
                return 981 - 978;
            case 4:
                return 527 - 438 ^ 0x5d;
            case 5:
                return 570 - 565;
            default:
                return 217 - 217;
        }
    }

    // Unpacks length-prefixed entries from the masked data into the table
    private static void decodeStrings(final String prefix,
                                      final int key,
                                      final String[] values,
                                      final int base) {

        final char[] data = prefix.toCharArray();
        // Evaluates to 0, so unmasking starts at the first char.
        int length = 295 - 178 ^ 0x75;
        for(; length < data.length;
                length++) {
          int mask;

            // The mask is picked by position modulo 7 and combined with the key by XOR, so the
            // same masks recur every seven chars.
            switch (length % 7) {
                case 0:
                    mask = 64300;
                    break;
                case 1:
                    mask = 26130;
                    break;
                case 2:
                    mask = 25163;
                    break;
                case 3:
                    mask = 10511;
                    break;
                case 4:
                    mask = 50835;
                    break;
                case 5:
                    mask = 21180;
                    break;
                default:
                    mask = 47581;
            }

            data[length] ^= key ^ mask;
        }

        int i = 0;
        int j = base;

        for(;
                i < data.length;
                j++) {
            // Reads the entry's length char, then skips i past that many chars to reach the next
            // length.
            final char s = data[i++];
            values[j] = new String(data,
                    i,
                    s).intern();
            i += s;
        }
    }
}
