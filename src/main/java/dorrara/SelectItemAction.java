/*
 * Task that acts on the cell under BoardScreen's static cursor. An out-of-range cursor does
 * nothing. A Token of type 1 shows the SpinnerScreen instance, then sets its overlay from the
 * owner, its pointer angle to 90 and returning to false. Any other token shows strings[0] as a
 * message. The cursor and cells are static and so shared by all BoardScreens, while overlay comes
 * from the owner given to the constructor.
 */
package dorrara;

public final class SelectItemAction implements Task {
    public SelectItemAction(BoardScreen owner2) {
        owner = owner2;
    }

    public final void run2() {
        Token token;
        // The cursor must lie in 0..size-1: with 3 cells, a cursor of 3 or -1 returns here, so
        // elementAt is never called out of range.
        if (BoardScreen.cursor >= BoardScreen.cells.size() || BoardScreen.cursor < 0) {
            return;
        }
        // The cast requires every element of cells to be a Token.
        if ((token = (Token) BoardScreen.cells.elementAt(BoardScreen.cursor)).type == 1) {
            // The fields are set after show(), so anything show() does still runs with the
            // spinner's previous overlay, angle and returning values.
            SpinnerScreen.getInstance().show();
            SpinnerScreen.getInstance().overlay = owner.overlay;
            SpinnerScreen.getInstance().pointerAngle = 90;
            SpinnerScreen.getInstance().returning = false;
        } else {
            Game.showMessage(strings[0]);
        }
    }

    private BoardScreen owner;
    private static final String[] strings = new String[1];

    static {
        // Class-load setup: decode writes the single entry of strings, then Blank.fill is applied
        // to the array.
        decode("", 51158, strings, 0);
        Blank.fill(strings);
        int seed = 5294 << 16 | 14505;
    }

    private static int constantFor(int i) {
        switch (i) {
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

    // Unpacks length-prefixed strings from the masked data into target, starting at offset.
    private static void decode(String data, int key, String[] target, int offset) {
        // First pass XORs every char with key ^ a mask that cycles over seven values by pos % 7;
        // second pass reads length-prefixed records from the result.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 64585;
                    break;
                case 1:
                    mask = 0xF340;
                    break;
                case 2:
                    mask = 58717;
                    break;
                case 3:
                    mask = 18665;
                    break;
                case 4:
                    mask = 62906;
                    break;
                case 5:
                    mask = 32675;
                    break;
                default:
                    mask = 37949;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // pos jumps past the length char and its text, so a record of length 2 moves pos by
            // three; each record takes the next slot in target, which must be large enough.
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
