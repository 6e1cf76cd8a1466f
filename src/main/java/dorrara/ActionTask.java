/*
 * Runs an item use for the game state's selected slot, or shows a message when the player holds
 * none of that item. The confirm flag fixed at construction is passed unchanged to useItem. The
 * message text is the only entry of a string table that the static initializer fills once, first
 * through decode and then through Blank.fill.
 */
package dorrara;

public final class ActionTask implements Task {

    private GameState gameState;
    private final boolean confirm;

    private static final String[] stringTable = new String[1];

    static {
        // Fills slot 0 from the encoded data before Blank.fill runs over the table.
        decode("", 41551, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0x477b << 16 | 0x4b11;
    }

    public ActionTask(GameState gameState, boolean z) {
        this.gameState = gameState;
        this.confirm = z;
    }

    public final void run2() {
        // Actor.itemCounts is indexed by selectedIndex, so that index must lie inside the array; a
        // count of zero or below shows the message instead.
        if (Actor.itemCounts[this.gameState.selectedIndex] > 0) {
            this.gameState.useItem(this.gameState.selectedIndex, this.confirm);
        } else {
            Game.showMessage(stringTable[0]);
        }
    }

    private static int indexOrZero(int i) {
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

    // Unmasks the encoded blob and splits it into length-prefixed strings.
    private static void decode(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 37813;
                    break;
                case 1:
                    mask = 62072;
                    break;
                case 2:
                    mask = 34009;
                    break;
                case 3:
                    mask = 64720;
                    break;
                case 4:
                    mask = 49749;
                    break;
                case 5:
                    mask = 7224;
                    break;
                default:
                    mask = 53993;
                    break;
            }
            // Each char is XORed with the key and one of seven masks chosen by pos % 7, so the
            // masks repeat every seven chars; position 8 uses the same mask as position 1.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // The data is a run of records, each a length char followed by that many chars, stored in
        // slots from start upward; out needs a slot for every record, and a length that runs past
        // the end throws.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
