/*
 * Task that removes one item in three steps. It sends the item's altCode with byte 1 through the
 * packet sender and shows a message from its one-entry static table. It then deletes the entry at
 * the stored index from the holder's items vector.
 */
package dorrara;

public final class RemoveItemTask implements Task {
    private GameState holder;
    private final ItemData info;
    private final int index;
    private static final String[] strings;

    public RemoveItemTask(GameState holder, ItemData info, int index) {
        this.holder = holder;
        this.info = info;
        this.index = index;
    }

    public final void run2() {
        // The packet and the message go out before the vector changes. If the index is out of
        // range, the removal throws only after both have already happened.
        PacketSender.getInstance().sendShortByteD(this.info.altCode, (byte) (0x3a3 ^ 0x3a2));
        // The table index works out to 0 and the second argument to true.
        Game.showMessage(strings[579 - 176 ^ 0xe8 ^ 884 - 505], 691 - 690 != 0);
        // removeElementAt shifts every later item down one place, so any index held for a later
        // item now refers to the item after it.
        this.holder.items.removeElementAt(this.index);
    }

    /**
     * Returns 1 to 5 unchanged and 0 for every other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 806 - 805;
            case 2:
                return 0x2e5 ^ 0x2e7;
            case 3:
                return 0x322 ^ 0x321;
            case 4:
                return 557 - 129 ^ 0x1a8;
            case 5:
                return 748 - 305 ^ 0x1be;
            default:
                return 425 - 425;
        }
    }

    static {
        // Allocates one slot and decodes into it from slot 0, then passes the table to Blank.fill.
        decodeStrings("", 61516 - 362 - (0x114 ^ 0x47) ^ 352 - 92, strings = new String[1080 - 546 - (787 - 290) ^ (614 - 113 ^ 0x1d1)], 908 - 147 ^ 0xd9 ^ (0x1da ^ 0x3fa));
        Blank.fill(strings);
        int mixed = 26634 - 892 << (263 - 215 ^ 0x20) | 0x2ec ^ 0x3982;
    }

    // Unmasks the data, then splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0x81 ^ 0x81; pos < chars.length; pos++) {
            int mask;
            // The mask repeats every seven characters.
            switch (pos % (0xcb ^ 0xcc)) {
                case 0:
                    mask = 53076 - 523;
                    break;
                case 1:
                    mask = 4894 - 421 ^ 0xf3;
                    break;
                case 2:
                    mask = 33221 - 283;
                    break;
                case 3:
                    mask = 0xab ^ 0xfea6;
                    break;
                case 4:
                    mask = 22939 - 399 ^ 0x1d6;
                    break;
                case 5:
                    mask = 29190 - 646;
                    break;
                default:
                    mask = 43298 - 433;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 95 - 95;
        int slot = offset;
        while (pos < chars.length) {
            // The unmasked char at pos gives the length of the entry that follows.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
