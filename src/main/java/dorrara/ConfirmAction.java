/*
 * Shows a message from a one-entry string table, then passes the character id of the selected list
 * item, with a fixed byte, to PacketSender's sendIntWithByte. The table is decoded once in the
 * static initializer.
 */
package dorrara;

public final class ConfirmAction implements Task {
    private LoginStateTask context;
    private static final String[] stringTable = new String[1122 - 181 ^ 1242 - 302];

    static {
        // Fills stringTable from slot 0; the table has one slot (941 ^ 940).
        decodeStrings("", 0x2da ^ 0x388 ^ 37974 - 107,
                stringTable, (0x3be ^ 0x3e6) - (0x39d ^ 0x3c5));
        Blank.fill(stringTable);
        int mixed = 1512 - 938 << (189 - 129 ^ 0x2c) | 0xec ^ 0x24f2;
    }

    public ConfirmAction(LoginStateTask context) {
        this.context = context;
    }

    public final void run2() {
        // The index is 715 - 715, so entry 0; the flag is true because 0x237 ^ 0x236 is 1.
        Game.showMessage(stringTable[984 - 269 - (1347 - 442 ^ 0x142)], (0x237 ^ 0x236) != 0);
        // selectedIndex must lie within items or the array access throws.
        PacketSender.getInstance().sendIntWithByte(this.context.context.items[this.context.context.selectedIndex].characterId, 375 - 46 ^ 0x14a);
    }

    private static int codeFor(int value) {
        switch (value) {
            case 1:
                return 180 - 82 ^ 0x63;
            case 2:
                return 311 - 309;
            case 3:
                return 300 - 297;
            case 4:
                return 311 - 97 ^ 0xd2;
            case 5:
                return 399 - 277 ^ 0x7f;
            default:
                return 153 - 153;
        }
    }

    // Unpacks length-prefixed strings from an XOR-masked blob into the table.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        for (int pos = 790 - 491 ^ 0x12b; pos < chars.length; pos++) {
            int mask;
            // Masks repeat every seven characters, so position 7 is unmasked with the same value
            // as position 0.
            switch (pos % (0x385 ^ 0x382)) {
                case 0:
                    mask = 46580 - 242 ^ 0x169;
                    break;
                case 1:
                    mask = 0x2c7 ^ 0x8cf7;
                    break;
                case 2:
                    mask = 0x168 ^ 0x9dcd;
                    break;
                case 3:
                    mask = 0x51 ^ 0x6356;
                    break;
                case 4:
                    mask = 51700 - 611;
                    break;
                case 5:
                    mask = 5574 - 408 ^ 0x1c7;
                    break;
                default:
                    mask = 61997 - 262 ^ 0xbc;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0x143 ^ 0x143;
        int index = offset;
        while (pos < chars.length) {
            // Each decoded char gives the length of the entry after it: a 3 followed by three
            // chars yields one string and moves pos by 4; a length running past the end throws.
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
