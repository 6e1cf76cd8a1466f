/*
 * Deletes the selected row of the item list on model.screen, reports the removed Actor's
 * frameDelay through PacketSender, and drops the row from both parallel vectors. It then moves the
 * shared ItemListScreen2.selectedIndex up one row, relayouts, recomputes the scroll limit and
 * shows a message from its one-entry string table. That table is filled once by the static
 * initialiser, before any instance can run.
 */
package dorrara;

public final class RemoveItemCommand3 implements Task {

    private ConfirmRemoveTask model;
    private static final String[] STRINGS = new String[(0x1cc ^ 0x338) - (892 - 480 ^ 0xfc) ^ 424 - 19];

    static {
        String data;
        decodeInto((data = ""), 1764 - 845 ^ (0x236 ^ 0xf86f), STRINGS, (351 - 287 ^ 0x19c) - (530 - 420 ^ 0x1b2));
        Blank.fill(STRINGS);
        int state = (0x19f ^ 0x355e) << (164 - 40 ^ 0x6c) | 0x285 ^ 0x1651;
    }

    public RemoveItemCommand3(ConfirmRemoveTask model) {
        this.model = model;
    }

    public final void run2() {
        // The Actor's value must be read before the removals below, while selectedIndex still
        // points at it.
        PacketSender.getInstance().sendShortOnly(((Actor) model.screen.items.elementAt(ItemListScreen2.selectedIndex)).frameDelay);
        model.screen.items.removeElementAt(ItemListScreen2.selectedIndex);
        // items and extraItems are kept index-parallel, so both lose the same slot.
        model.screen.extraItems.removeElementAt(ItemListScreen2.selectedIndex);
        // Steps back one row; removing row 0 gives -1, which is reset to 0, so an emptied list
        // also ends at 0.
        if ((ItemListScreen2.selectedIndex -= 555 - 422 ^ 0x84) < 0) {
            ItemListScreen2.selectedIndex = 145 - 84 ^ 0x3d;
        }
        ItemListScreen2.relayout(model.screen);
        // The scroll limit is the total row height minus (view height - 32), floored at 0: 5 rows
        // of 20 in a 120 view give 100 - 88 = 12, and 3 rows give a negative value, so 0.
        if ((ItemListScreen2.maxScroll = model.screen.items.size() * ItemListScreen2.getRowHeight(model.screen) - (ItemListScreen2.getViewHeight(model.screen) - (562 - 430 ^ 0xa4))) < 0) {
            ItemListScreen2.maxScroll = 625 - 625;
        }
        Game.showMessage(STRINGS[1479 - 844 ^ (1008 - 404 ^ 0x27)]);
    }

    private static int weightOf(int i) {
        switch (i) {
            case 1:
                return 16 - 15;
            case 2:
                return 819 - 817;
            case 3:
                return 451 - 81 ^ 0x171;
            case 4:
                return 0x3b2 ^ 0x3b6;
            case 5:
                return 182 - 134 ^ 0x35;
            default:
                return 83 - 83;
        }
    }

    /**
     * Each char is XORed with key ^ one of seven masks chosen by position mod 7. The result is
     * read as runs of a length char followed by that many chars, and each run is interned into
     * target from offset onward. A length running past the end throws.
     */
    private static void decodeInto(String encoded, int key, String[] target, int offset) {
        char[] out = encoded.toCharArray();

        for (int i = 240 - 208 ^ 0x20; i < out.length; i++) {
            int mask;
            switch (i % (0x1c9 ^ 0x1ce)) {
                case 0:
                    mask = 64144 - 12 ^ 0x7c;
                    break;
                case 1:
                    mask = 36710 - 216;
                    break;
                case 2:
                    mask = 57660 - 330 ^ 0xf7;
                    break;
                case 3:
                    mask = 33141 - 50 ^ 0xc4;
                    break;
                case 4:
                    mask = 55125 - 222 ^ 0x10b;
                    break;
                case 5:
                    mask = 0x275 ^ 0x3a4b;
                    break;
                default:
                    mask = 0x253 ^ 0x7150;
                    break;
            }
            out[i] ^= (key ^ mask);
        }

        int cursor = 737 - 737, idx = offset;
        while (cursor < out.length) {
            char len = out[cursor++];
            target[idx] = (new String(out, cursor, len)).intern();
            cursor += len;
            idx++;
        }
    }
}
