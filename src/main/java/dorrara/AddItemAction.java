/*
 * Buys an item: a task whose run subtracts the template's price from the player's gold, appends
 * the item to the screen's board entries and shows a message taken from a static string table. The
 * table is built once, in the static initializer, by decodeStrings and then Blank.fill. Each
 * decoded string is interned into the table starting at the given offset.
 */
package dorrara;

public final class AddItemAction implements Task {

    public AddItemAction(TileClickAction2 screen, ItemTemplate template, GameItem item) {
        this.screen = screen;
        this.template = template;
        this.item = item;
    }

    public final void run2() {
        // The int price is widened to long before it is subtracted from the long gold balance.
        Game.world.player.gold -= (long) template.price;
        TileClickAction2 screen;
        (screen = this.screen).board.entries.addElement(item);
        // The second argument evaluates to false, since 231 - 231 is 0.
        Game.showMessage(strings[446-443-(139-83^59)], 231 - 231 != 0);
    }

    private TileClickAction2 screen;
    private final ItemTemplate template;
    private final GameItem item;
    private static final String[] strings = new String[(0x39b ^ 0x1e0) -
        (496 - 92 ^ 0x15c) ^ (0x1a5 ^ 0x17)];
    static {
        decodeStrings(
                "",
                53379 - 751 - (0x1c4 ^ 0x35a),
                strings,
                (959 - 140 ^ 0xf0) - (0xd6 ^ 0x315));
        Blank.fill(strings);
        int filler = 27261 - 743 << (458 - 323 ^ 0x97) | 0x2a4 ^ 0x3b08;
    }

    // XOR-decodes the key-masked text, then splits it into length-prefixed strings.
    private static void decodeStrings(String encoded, int key, String[] out, int outOffset) {
        char[] chars = encoded.toCharArray();
        // Each character's mask is picked by its position modulo 7, so the seven masks repeat in
        // turn, and each is XORed with the key.
        for (int index = 0x290 ^ 0x290; index < chars.length; index++) {
            int mask;
            switch (index % (456 - 449)) {
                case 0:
                    mask = 0x239 ^ 0xc347;
                    break;

                case 1:
                    mask = 56646 - 301 ^ 0x1c0;
                    break;

                case 2:
                    mask = 27186 - 294;
                    break;

                case 3:
                    mask = 33076 - 243 ^ 0xc2;
                    break;

                case 4:
                    mask = 40846 - 43 ^ 0x71;
                    break;

                case 5:
                    mask = 21777 - 453;
                    break;

                default:
                    mask = 13342 - 184 ^ 0x1d1;
                    break;
            }
            // XOR is its own inverse, so applying the same key and mask again gives back the
            // original text.
            chars[index] ^= key ^ mask;
        }
        // pos starts at 0. Each record is one character holding a length, followed by that many
        // characters of text.
        int pos = 388 - 348 ^ 0x28,
                outIndex = outOffset;
        while (pos < chars.length) {
            char len = chars[pos];
            pos++;

            // Interning makes equal strings share one instance. A length that runs past the end of
            // the array makes the String constructor throw.
            out[outIndex] = new String(chars, pos, len).intern();
            pos += len;
            outIndex++;
        }
    }
}
