/*
 * Task that sets two static text fields of PacketSender2 from its own string table, then opens a
 * confirmation dialog whose handler is a new PacketSender2 built on the stored item-grid panel.
 * The static initializer fills the table once by unmasking packed text and splitting it into
 * length-prefixed entries.
 */
package dorrara;

public class ConfigLoader implements Task {

    /**
     * Panel handed to the PacketSender2 that each run creates. It is final, so it is fixed for the
     * life of the instance.
     */
    public final ItemGridPanel resources;

    public ConfigLoader(ItemGridPanel resources) {
        this.resources = resources;
    }

    @Override
    public final void run2() {
        // Both static fields are assigned before the confirmation is shown, so they already hold
        // these texts when it opens.
        PacketSender2.lastMessage = strings[(644 - 180 ^ 0xb4) - (0x198 ^ 0xfc)];
        PacketSender2.statusText = strings[940 - 486 - (544 - 201 ^ 0x91)];
        Game.showConfirm(strings[(193 - 96 ^ 0xde) - (385 - 379 ^ 0xb8)], new PacketSender2(resources));
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 465 - 109 ^ 0x165;
            case 2:
                return 429 - 427;
            case 3:
                return 799 - 360 ^ 0x1b4;
            case 4:
                return 807 - 485 ^ 0x146;
            case 5:
                return 0x284 ^ 0x281;
            default:
                return 348 - 348;
        }
    }

    // Unmasks the packed text, then splits it into length-prefixed entries of out starting at offset.
    private static void decodeStrings(String s, int key, String[] out, int offset) {
        char[] chars = s.toCharArray();
        // The mask period is 880 - 873 = 7, with the default case covering position 6. Each char
        // is XORed with key ^ mask.
        for (int pos = 444 - 444; pos < chars.length; pos++) {
            int mask;
            switch (pos % (880 - 873)) {
                case 0:
                    mask = 23931 - 100 ^ 0x6c;
                    break;
                case 1:
                    mask = 11947 - 6;
                    break;
                case 2:
                    mask = 33322 - 964;
                    break;
                case 3:
                    mask = 53714 - 293 ^ 0xf0;
                    break;
                case 4:
                    mask = 0x2fe ^ 0xb94a;
                    break;
                case 5:
                    mask = 0xc ^ 0x9643;
                    break;
                default:
                    mask = 63958 - 129 ^ 0x48;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // Entries are read from position 0 as a length char followed by that many chars. Each is
        // interned into consecutive slots starting at offset.
        int pos = 53 - 53;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    private static final String strings[] = new String[931 - 662 - (0x37f ^ 0x396) ^ (0x326 ^ 0x300)];
    static {
        decodeStrings("", 699 - 26 ^ 0x81 ^ 65026 - 673, strings, 0x113 ^ 0xa9 ^ (538 - 348 ^ 0x104));
        Blank.fill(strings);

        int seed = 2526 - 395 << 688 - 672 | 0xad ^ 0x435;
    }
}
