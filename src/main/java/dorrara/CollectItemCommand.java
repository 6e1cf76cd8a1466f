/*
 * This task tries to move a GameItem from the state's item list into one of the state's slots. It
 * only does so when the item's modifier and prefix match targets held as statics on GameState;
 * otherwise it shows a message from a string table that the static initializer builds once. After
 * either branch it calls state.refresh(1).
 */
package dorrara;

public final class CollectItemCommand implements Task {
    private GameState state;
    private final GameItem item;

    private static final String[] strings;

    /**
     * Fills out from offset onward: each char is XORed with key and with one of seven masks picked
     * by its position modulo 7, then the result is read as runs, each led by a length char; a
     * length that runs past the end makes new String throw IndexOutOfBoundsException.
     */
    private static void decode(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            char value = chars[pos];
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 8888;
                    break;
                case 1:
                    mask = 64971;
                    break;
                case 2:
                    mask = 37907;
                    break;
                case 3:
                    mask = 22824;
                    break;
                case 4:
                    mask = 2540;
                    break;
                case 5:
                    mask = 967;
                    break;
                default:
                    mask = 7101;
            }

            chars[pos] = (char)(value ^ key ^ mask);
        }

        // each entry is a length character followed by that many characters
        int pos = 0;
        int index = offset;

        while (pos < chars.length) {
            int length = chars[pos];
            out[index++] = (new String(chars, pos + 1, length)).intern();
            pos += 1 + length;
        }

    }

    public CollectItemCommand(GameState state, GameItem item) {
        this.state = state;
        this.item = item;
    }

    public final void run2() {
        // The item is accepted only when modifier is at least 30, within 5 of
        // GameState.targetModifier, and prefixCode equals targetPrefix; e.g. with targetModifier
        // 40, modifiers 35 through 45 pass, but with targetModifier 20 the range is 30 to 25, so
        // every item is refused.
        if (this.item.modifier >= 30 && this.item.modifier <= GameState.targetModifier + 5
                && this.item.modifier >= GameState.targetModifier - 5 && this.item.prefixCode == GameState.targetPrefix) {
            GameState state = this.state;
            // Slot 2 is the preferred slot: while it is empty the item goes there only if its
            // colorIndex equals targetColor, and if the colour differs nothing moves and no
            // message is shown.
            if (GameState.slotsOf(state)[2] != null) {
                // the third slot is taken: use the first free slot
                for (int i = 0; i < GameState.slotsOf(state).length; ++i) {
                    if (GameState.slotsOf(state)[i] == null) {
                        GameState.slotsOf(state)[i] = this.item;
                        // The item is removed from the list only after it is placed, and break
                        // stops it from filling a second free slot; if no slot is null the item
                        // stays in the list.
                        this.state.items.removeElement(this.item);
                        break;
                    }
                }
            } else if (GameState.targetColor == this.item.colorIndex) {
                GameState.slotsOf(state)[2] = this.item;
                this.state.items.removeElement(this.item);
            }
        } else {
            Game.showMessage(strings[0]);
        }

        // Reached on every path, including the refused one, so refresh(1) runs even when nothing
        // changed.
        this.state.refresh(1);
    }

    private static int indexOrZero(int value) {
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

    static {
        // One entry is allocated; decode writes from index 0 and Blank.fill receives the array
        // before it is published as strings.
        String[] decoded = new String[1];
        decode("", 51477, decoded, 0);
        Blank.fill(decoded);
        int ignored = 0x37D47438;
        strings = decoded;
    }
}
