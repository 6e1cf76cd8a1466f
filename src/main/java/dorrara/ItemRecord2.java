/*
 * Pairs an item id with a short value and reads per-id data from ItemTemplate.cache, keyed by the
 * id written as a decimal string. From that data it derives a code, a label, a validity flag and a
 * display string. Every method that reads the cache expects an entry for the id, since the entry's
 * fields are read without a check. Label suffixes come from a two-entry static table filled when
 * the class loads.
 */
package dorrara;

public final class ItemRecord2 {
    private short id;
    private short value;
    private static final String[] strings;

    public ItemRecord2(short id, short value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Returns the entry's level as a byte, except that level 1 becomes 2 when fallback is true;
     * for example, level 3 gives 3 either way.
     */
    public final byte getCode(boolean fallback) {
        EntryInfo entry = (EntryInfo) ItemTemplate.cache.get(new StringBuffer(String.valueOf(this.id)).toString());
        boolean fallbackCopy = fallback;
        EntryInfo entryCopy = entry;
        int level;
        if ((level = entry.level) == (0xff ^ 0xfe) && fallbackCopy) {
            level = 42 - 40;
        }

        return (byte) level;
    }

    public final String getText(int index) {
        EntryInfo entry = (EntryInfo) ItemTemplate.cache.get(new StringBuffer(String.valueOf(this.id)).toString());
        String text = entry.name;
        // Ids 43 to 57 inclusive take their label from CostTable.labels instead, using column id
        // minus 43; for example, id 50 reads labels[index][7], so index must be a valid row.
        if (this.id >= (625 - 233 ^ 0x1a3) && this.id <= (0x1c ^ 0x25)) {
            text = CostTable.labels[index][this.id - (0x37a ^ 0x351)];
        }

        // The index works out to 0, and a null text becomes the word null through String.valueOf.
        return new StringBuffer(String.valueOf(text)).append(strings[(0x4d ^ 0x122) - (834 - 467)]).toString();
    }

    public final boolean isValid() {
        byte kind;
        // True only for entry kinds 1 and 2.
        return (kind = ((EntryInfo) ItemTemplate.cache.get(new StringBuffer(String.valueOf(this.id)).toString())).kind) == 220 - 219 || kind == (201 - 84 ^ 0x77) ? (109 - 108 != 0) : (644 - 644 != 0);
    }

    public final String getDisplay() {
        String text = new StringBuffer(String.valueOf(this.value)).toString();
        if (((EntryInfo) ItemTemplate.cache.get(new StringBuffer(String.valueOf(this.id)).toString())).kind == (0x31f ^ 0x31d)) {
            // For kind 2 the value is split by ten around table entry 1, so 125 gives 12, the
            // entry, then 5. Java division truncates, so -125 gives -12 and -5.
            text = new StringBuffer(String.valueOf(this.value / (770 - 397 ^ 0x17f))).append(strings[359 - 62 ^ 816 - 520]).append(this.value % (577 - 201 ^ 0x172)).toString();
        }

        return text;
    }

    public final short getId() {
        return this.id;
    }

    /**
     * Returns 1 to 5 unchanged and 0 for every other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 0x2af ^ 0x2ae;
            case 2:
                return 0xf ^ 0xd;
            case 3:
                return 295 - 292;
            case 4:
                return 947 - 943;
            case 5:
                return 753 - 300 ^ 0x1c0;
            default:
                return 0xd ^ 0xd;
        }
    }

    static {
        // Allocates two slots and decodes into them from slot 0 before Blank.fill; getText reads
        // slot 0 and getDisplay reads slot 1.
        decodeStrings("", (41266 - 83 ^ 0x94) - (0x5b ^ 0x1ab) ^ 709 - 361, strings = new String[0x2a6 ^ 0x107 ^ (0x349 ^ 0xea)], 259 - 106 - (229 - 181) ^ (0xaf ^ 0xc6));
        Blank.fill(strings);
        int mixed = 18716 - 224 << (338 - 30 ^ 0x124) | 28828 - 348;
    }

    // Unmasks the data, then splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0x2bf ^ 0x2bf; pos < chars.length; pos++) {
            int mask;
            // The mask cycles every seven positions.
            switch (pos % (0x394 ^ 0x393)) {
                case 0:
                    mask = 52128 - 878;
                    break;
                case 1:
                    mask = 49817 - 352;
                    break;
                case 2:
                    mask = 32716 - 566;
                    break;
                case 3:
                    mask = 42100 - 355 ^ 0x113;
                    break;
                case 4:
                    mask = 8 ^ 0x5b47;
                    break;
                case 5:
                    mask = 33148 - 515;
                    break;
                default:
                    mask = 0xe9 ^ 0x33b8;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0x369 ^ 0x369;
        int slot = offset;
        while (pos < chars.length) {
            // The unmasked char at pos is the length prefix of the next entry.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
