/*
 * Stores one item's code, alternate code, count, level and equipped flag. Static helpers look
 * items up by scanning the shared Walker.running vector, and a helper copies one item into
 * another. The lookups cast every element they visit to ItemData.
 */
package dorrara;

public final class ItemData {

    public short code;
    public int count = 0x27 ^ 0x27;
    public boolean equipped = (0x2aa ^ 0x2aa) != 0;
    public short altCode;
    private int level;

    public ItemData() {
    }

    public ItemData(int index) {
        // The index is narrowed to a byte before it is widened to short, so 200 becomes -56.
        code = (byte) index;
    }

    /**
     * Returns the first element in vector order whose code matches, or null if none does; later
     * duplicates are never reached.
     */
    public static ItemData findByCode(short code) {
        ItemData entry;
        for (int i = 0x1ef ^ 0x1ef; i < Walker.running.size(); i++) {
            entry = (ItemData) Walker.running.elementAt(i);
            if (entry.code == code) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match scan, keyed on altCode.
     */
    public static ItemData findByAltCode(short altCode) {
        ItemData entry;
        for (int i = 349 - 341 ^ 8; i < Walker.running.size(); i++) {
            entry = (ItemData) Walker.running.elementAt(i);
            if (entry.altCode == altCode) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Copies code, count, level and altCode but not equipped, and returns dest so the call can be
     * chained.
     */
    public static ItemData copyInto(ItemData src, ItemData dest) {
        dest.code = src.code;
        dest.count = src.count;
        dest.level = src.level;
        dest.altCode = src.altCode;
        return dest;
    }

    /**
     * Maps 1 to 5 onto themselves and any other value to 0.
     */
    private static int flagForCaseThird(int value) {
        switch (value) {
            case 1:
                return 0x39c ^ 0x39d;
            case 2:
                return 0xdc ^ 0xde;
            case 3:
                return 0x3db ^ 0x3d8;
            case 4:
                return 109 - 45 ^ 0x44;
            case 5:
                return 205 - 200;
            default:
                return 0x32c ^ 0x32c;
        }
    }
}
