/*
 * Shows an info message for an item slot in a grid. run2 looks up the item by the holder's id and
 * builds the text from its name, info, amount and a label chosen by category. It then places the
 * message at the slot's grid cell. The text pieces come from a five-entry table filled once when
 * the class loads.
 */
package dorrara;

public final class TileDrawTask3 implements Task {

    private GameState state;

    private final StateHolder holder;

    private final int slot;

    private static final String[] STRINGS = new String[5];

    static {
        decodeStrings("", 3705, STRINGS, 0);
        Blank.fill(STRINGS);
        int check = (14450 << 16) | 2636;
    }

    public TileDrawTask3(GameState gameState, StateHolder stateHolder, int i) {
        this.state = gameState;
        this.holder = stateHolder;
        this.slot = i;
    }

    @Override // dorrara.Task
    public final void run2() {
        StateHolder findItem;
        // Name and info each pass through joinLines with entry 0. The looked-up item is reused for
        // the amount and category text.
        String str = GameItem.joinLines((findItem = GameAssets.findItem(this.holder.id)).name, STRINGS[0]) + GameItem.joinLines(findItem.info, STRINGS[0]);
        // Category 0 selects entry 3; any other category selects entry 4.
        String joinLines = GameItem.joinLines(STRINGS[1] + findItem.amount + STRINGS[2] + (findItem.category == 0 ? STRINGS[3] : STRINGS[4]), STRINGS[0]);
        GameState gameState = this.state;
        String str2 = str + joinLines;
        // Slots fill the grid row by row in 18-pixel cells. With 5 columns, slot 7 is column 2,
        // row 1, so x is 36 and y is 18. Zero columns would make these divisions throw.
        int x = 18 * (this.slot % this.state.columns);
        int y = 18 * (this.slot / this.state.columns);
        GameState.showMessage(gameState, str2, x, y);
    }

    // Unmasks the packed text and splits it into entries, each stored as a length char followed by its characters.
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 41633;
                    break;
                case 1:
                    mask = 39637;
                    break;
                case 2:
                    mask = 32782;
                    break;
                case 3:
                    mask = 30160;
                    break;
                case 4:
                    mask = 3300;
                    break;
                case 5:
                    mask = 31685;
                    break;
                default:
                    mask = 31180;
                    break;
            }
            // Same scheme as above: a key combined with seven masks that cycle by position, then a
            // split on length prefixes.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
