/*
 * Shows a tooltip-like text for one grid item. run2 turns the slot number into pixel coordinates
 * on an 18-pixel grid, builds the text from the item's fields with GameItem.joinLines, and passes
 * both to GameState.showMessage. Items of kind 0 show a count. Other kinds show the minutes left,
 * worked out from the item's stamp and the current clock. The four label strings come from a
 * static table decoded when the class loads.
 */
package dorrara;

public final class ItemInfoAction3 implements Task {

    /*
     * Draws the info label of a grid item at its slot position.
     */
    
    private GameState state;
    private final ItemSprite item;
    private final int slot;
    /**
     * Four strings: index 1 is the second argument of every joinLines call, while 0, 2 and 3 are
     * inserted into the text.
     */
    private static final String[] labels;

    public ItemInfoAction3(GameState state, ItemSprite item, int slot) {
        this.state = state;
        this.item = item;
        this.slot = slot;
    }

    public final void run2() {
        // Items with an empty label show nothing.
        if (!item.label.equals("")) {
            // Slots are laid out by row, so slot 7 with 5 columns lands at x = 2*18 = 36 and y =
            // 1*18 = 18. columns must not be 0.
            int x = slot % state.columns * (0xe8 ^ 0xfa);
            int y = slot / state.columns * (0x3d8 ^ 0x3ca);
            if (item.kind == 0) {
                // The text has two joined parts: detail, labels[0] and count, then the item label.
                String text = GameItem.joinLines(item.detail + labels[0x3c7 ^ 0x36c ^ 600 - 429] + item.count, labels[(1130 - 427 ^ 0xaa) - (0x168 ^ 0x37c)]) + GameItem.joinLines(item.label, labels[(0x2a4 ^ 0x327) - (0xdc ^ 0xbc) ^ (0x33a ^ 0x218)]);
                GameState.showMessage(state, text, x, y);
            } else {

                // remaining minutes since the item was stamped
                long countdown = item.index - (System.currentTimeMillis() - item.stamp) / 60000L;
                // With index 30 and a stamp 720000 ms (12 minutes) old, the countdown is 30 - 12 =
                // 18. 719999 ms counts as 11 minutes, and the value goes negative once more than
                // index minutes have passed.
                String info = item.detail;

                // The text has three joined parts: detail, the item label, then labels[2] +
                // countdown + labels[3].
                String text = GameItem.joinLines(info, labels[1124 - 234 ^ (1001 - 337 ^ 0x1e3)]) + GameItem.joinLines(item.label, labels[0x14a ^ 0x6e ^ (0x123 ^ 6)]) + GameItem.joinLines(labels[(749 - 18 ^ 0xaf) - (0x15 ^ 0x267)] + countdown + labels[(0x377 ^ 0x128) - (454 - 164 ^ 0xaa) ^ (285 - 66 ^ 0xf)], labels[(0xab ^ 0x310) - (0x363 ^ 0xd9)]);
                GameState.showMessage(state, text, x, y);
            }
        }
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int flagForCaseSix(int value) {
        switch (value) {
            case 1:
                return 0xb ^ 0xa;
            case 2:
                return 500 - 141 ^ 0x165;
            case 3:
                return 486 - 483;
            case 4:
                return 662 - 658;
            case 5:
                return 360 - 355;
            default:
                return 1 - 1;
        }
    }

    // Decodes the string table
    static {
        String string = "";
        int n = 15550 - 49 - (0x399 ^ 0x2b);
        // Sized 4 to match the indexes 0 to 3 used in run2.
        String[] strArray = new String[(0x16d ^ 0x217) - (0x268 ^ 0x11e)];
        char[] cArray = string.toCharArray();
        int n2 = 0x3d6 ^ 0x3d6;
        while (n2 < cArray.length) {
            char c = cArray[n2];
            // The mask depends on the index modulo 7.
            switch (n2 % (0x83 ^ 0x84)) {
                case 0: {
                    cArray[n2] = (char) (c ^ n ^ 4056 - 616);
                    break;
                }
                case 1: {
                    cArray[n2] = (char) (c ^ n ^ 28523 - 792);
                    break;
                }
                case 2: {
                    cArray[n2] = (char) (c ^ n ^ 4385 - 376 ^ 0x2a);
                    break;
                }
                case 3: {
                    cArray[n2] = (char) (c ^ n ^ 35481 - 400 ^ 0x4c);
                    break;
                }
                case 4: {
                    cArray[n2] = (char) (c ^ n ^ 1899 - 235);
                    break;
                }
                case 5: {
                    cArray[n2] = (char) (c ^ n ^ 0x391 ^ 0xa0bc);
                    break;
                }
                default: {
                    cArray[n2] = (char) (c ^ n ^ 0x32d ^ 0x6c01);
                }
            }
            ++n2;
        }
        n2 = 150 - 150;
        int n3 = (936 - 247 ^ 0x94) - (839 - 119 ^ 0xf5);
        // Each length char is followed by that many chars, which are copied into one interned
        // string starting at index 0.
        while (n2 < cArray.length) {
            int n4 = cArray[n2];
            ++n2;
            strArray[n3] = new String(cArray, n2, n4).intern();
            n2 += n4;
            ++n3;
        }
        labels = strArray;
        cArray = string.toCharArray();
        Blank.fill(labels);
        int n5 = 26335 - 658 << (0x25d ^ 0x24d) | 25237 - 765;
    }
}
