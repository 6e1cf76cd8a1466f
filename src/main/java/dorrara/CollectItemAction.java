/*
 * Task that completes a purchase. run2 calls applyCollect, which charges the item template's price
 * to the player's gold, adds the prepared GameItem to the owning PlacementTask's canvas entries
 * and shows a message. The message text comes from the static strings table. That table is filled
 * by decodeStrings and then Blank.fill when the class initializes, so it is set before any
 * instance can run.
 */
package dorrara;

public final class CollectItemAction implements Task {
    private PlacementTask owner;
    private final ItemTemplate item;
    private final GameItem entry;
    private static final String[] strings = new String[(729 - 324 ^ 0x61) - (416 - 349 ^ 0x11f) ^ 157 - 4];

    static {
        decodeStrings("", 568 - 318 ^ (26902 - 213 ^ 0x1f), strings, (1291 - 341 ^ 0xdb) - (0x322 ^ 0x4f));
        Blank.fill(strings);
        int i = (5088 - 4 ^ 0x16a) << (0x1cb ^ 0x1db) | 0x364 ^ 0x3aa8;
    }

    public CollectItemAction(PlacementTask placementTask, ItemTemplate itemTemplate, GameItem gameItem) {
        this.owner = placementTask;
        this.item = itemTemplate;
        this.entry = gameItem;
    }

    public final void applyCollect() {
        // Charging, adding the entry and showing the message happen in one call, so the gold
        // change and the new entry always come together.
        Game.world.player.gold -= (long) this.item.price;
        this.owner.canvas.entries.addElement(this.entry);
        // The second argument evaluates to false, because 860 - 428 is 432, which equals 0x1b0, so
        // the XOR gives 0.
        Game.showMessage(strings[1187 - 1000 - (0x2f ^ 0x94)], (860 - 428 ^ 0x1b0) != 0);
    }

    @Override // dorrara.Task
    public final void run2() {
        applyCollect();
    }

    /**
     * Returns the input for 1 to 5 and 0 otherwise; for example, case 3 gives 306 ^ 305 = 3.
     */
    private static int mapValue(int input) {
        switch (input) {
            case 1:
                return 399 - 398;
            case 2:
                return 0x331 ^ 0x333;
            case 3:
                return 361 - 55 ^ 0x131;
            case 4:
                return 746 - 742;
            case 5:
                return 755 - 350 ^ 0x190;
            default:
                return 199 - 103 ^ 0x60;
        }
    }

    // Decodes length-prefixed strings packed in encoded into output, starting at startIndex.
    private static void decodeStrings(String encoded, int mask, String[] output, int startIndex) {
        // The first pass XORs each char with mask combined with one of seven keys, chosen by index
        // modulo 7 (0xd5 ^ 0xd2); indexes 6, 13 and so on use the default key.
        char[] chars = encoded.toCharArray();
        for (int i = 452 - 452; i < chars.length; i++) {
            char c = chars[i];
            int maskIdx = i % (0xd5 ^ 0xd2);
            switch (maskIdx) {
                case 0:
                    chars[i] = (char) (c ^ (mask ^ (0x2d1 ^ 0x7ef2)));
                    break;
                case 1:
                    chars[i] = (char) (c ^ (mask ^ (0x167 ^ 0xa4a9)));
                    break;
                case 2:
                    chars[i] = (char) (c ^ (mask ^ (20037 - 134 ^ 0x100)));
                    break;
                case 3:
                    chars[i] = (char) (c ^ ((0x1e ^ 0x352e) ^ mask));
                    break;
                case 4:
                    chars[i] = (char) (c ^ ((29949 - 483) ^ mask));
                    break;
                case 5:
                    chars[i] = (char) (c ^ ((48835 - 581) ^ mask));
                    break;
                default:
                    chars[i] = (char) (c ^ ((37088 - 737) ^ mask));
                    break;
            }
        }
        // The second pass starts at 0 and reads records made of a length char followed by that
        // many chars; decoded chars {2,'a','b',1,'c'} put "ab" in output[startIndex] and "c" in
        // the next slot.
        int pos = 738 - 330 ^ 0x198;
        int stringIdx = startIndex;
        while (pos < chars.length) {
            int start = pos + 1;
            output[stringIdx] = new String(chars, start, chars[pos]).intern();
            pos = start + chars[pos];
            stringIdx++;
        }
    }
}
