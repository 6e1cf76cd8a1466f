/*
 * Shows an info popup for an item in a grid slot. The text has three parts, each joined with its
 * separator by `GameItem.joinLines`: the item's name, its description, and a line with its amount
 * followed by a currency word. That word depends on whether the category is 0. Labels come from a
 * table decoded once in the static block.
 */
package dorrara;

public final class ItemInfoAction implements Task {
    private GameState owner;
    /**
     * Item whose name, info, amount and category are displayed.
     */
    private final StateHolder item;
    /**
     * Grid slot index used only to position the popup.
     */
    private final int slot;
    private static final String[] strings = new String[(251 - 224 ^ 0x5c) - (330 - 267 ^ 0x7c)];

    static {
        // Decoding must precede `Blank.fill`, which receives the already-filled table.
        decodeTexts("", (0x360 ^ 0x9dbf) - (647 - 435 ^ 0xa), strings, 1074 - 74 - (1177 - 177));
        Blank.fill(strings);
        int unused = (0x5e ^ 0x622) << (324 - 36 ^ 0x130) | 9266 - 99;
    }

    public ItemInfoAction(GameState owner, StateHolder item, int slot) {
        this.owner = owner;
        this.item = item;
        this.slot = slot;
    }

    public final void run2() {
        String info = new StringBuffer(String.valueOf(GameItem.joinLines(this.item.name, strings[0xfd ^ 0x2d8 ^ (0xe5 ^ 0x2c0)]))).append(GameItem.joinLines(this.item.info, strings[0x36a ^ 0x24c ^ 1072 - 778])).append(GameItem.joinLines(new StringBuffer(strings[471 - 20 - (276 - 92 ^ 0x66) ^ 1209 - 981]).append(this.item.amount).append(this.item.category == 0 ? strings[1464 - 827 ^ (0x153 ^ 0x32c)] : strings[0x170 ^ 0x11b ^ (0x42 ^ 0x2a)]).toString(), strings[(0x350 ^ 0x225) - (909 - 536)])).toString();
        // Popup position comes from the slot's column and row, each times 18. For example, slot 5
        // in a 4-column grid gives (18, 18).
        GameState.showMessage(this.owner, info, this.slot % this.owner.columns * (0x3db ^ 0x3c9), this.slot / this.owner.columns * (0x256 ^ 0x244));
    }

    private static int mapCaseToSize(int input) {
        switch (input) {
            case 1:
                return 270 - 269;
            case 2:
                return 267 - 182 ^ 0x57;
            case 3:
                return 366 - 187 ^ 0xb0;
            case 4:
                return 320 - 316;
            case 5:
                return 435 - 184 ^ 0xfe;
            default:
                return 0x2fe ^ 0x2fe;
        }
    }

    // Unmasks the encoded text and splits it into length-prefixed entries of the table.
    private static void decodeTexts(String encoded, int baseKey, String[] table, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0x39b ^ 0x39b; i < chars.length; i++) {
            int mask;
            switch (i % (482 - 459 ^ 0x10)) {
                case 0:
                    mask = 0xd0 ^ 0x533b;
                    break;
                case 1:
                    mask = 42062 - 533;
                    break;
                case 2:
                    mask = 0x1fb ^ 0xf949;
                    break;
                case 3:
                    mask = 44488 - 947;
                    break;
                case 4:
                    mask = 51821 - 2 ^ 0x11e;
                    break;
                case 5:
                    mask = 12142 - 637;
                    break;
                default:
                    mask = 0x3a7 ^ 0xfa2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (baseKey ^ mask));
        }
        int index = 0x23e ^ 0x23e;
        for (int n = offset; index < chars.length; n++) {
            int length = chars[index];
            String value = new String(chars, index + 1, length).intern();
            index += length + 1;
            table[n] = value;
        }
    }
}
