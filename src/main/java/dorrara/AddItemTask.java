/*
 * Completes a purchase: running the task takes the template's price from the player's gold,
 * appends the bought item to the owner's board entries and shows a message from this class's
 * string table. The table is built once in the static initializer, which runs decodeStrings into a
 * one-slot array and then passes it to Blank.fill before publishing it as strings.
 */
package dorrara;

public final class AddItemTask implements Task {

    private TileClickAction2 owner;
    private final ItemTemplate template;
    private final GameItem item;

    private static final String[] strings;

    static {
        String _raw = "";
        String[] _t = new String[1];
        decodeStrings(_raw, 34013, _t, 0);

        char[] c = _raw.toCharArray();
        Blank.fill(_t);

        int k = 0x60BD2E99;
        strings = _t;
    }

    public AddItemTask(TileClickAction2 owner, ItemTemplate template, GameItem item) {
        this.owner = owner;
        this.template = template;
        this.item = item;
    }

    public final void run2() {
        // The price is subtracted straight from the gold; run2 makes no comparison against the
        // balance, so the caller decides whether the purchase is allowed.
        Game.world.player.gold -= template.price;

        // The same item object is appended, so later changes to it are visible through the board's
        // entries.
        owner.board.entries.addElement(item);

        Game.showMessage(strings[0], false);
    }
    private static int tierCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}

    // XOR-decodes the packed text, then splits it into length-prefixed entries starting at t[i]
    private static void decodeStrings(String s, int k, String[] t, int i) {
        char[] c = s.toCharArray();

        for (int j = 0; j < c.length; j++) {
            int sh;
            switch (j % 7) {
                case  0: sh = 22679; break;
                case  1: sh = 35358; break;
                case  2: sh = 1685; break;
                case  3: sh = 20537; break;
                case  4: sh = 42993; break;
                case  5: sh = 15006; break;
                default: sh = 9749;
            }

            // Each char is XORed with the low 16 bits of k and with a shift value that cycles
            // every seven positions; XOR undoes itself, so applying the same two keys restores the
            // text.
            c[j] ^= k;
            c[j] ^= sh;
        }

        int p = 0;
        int q = i;

        while (p < c.length) {
            // The first char of each entry holds its length, the entry's text follows, and the
            // next entry starts right after it; entries fill consecutive slots of t from index i.
            int l = (int) c[p];
            p++;

            t[q] = new String(c, p, l).intern();
            p += l;
            q++;
        }
    }

}
