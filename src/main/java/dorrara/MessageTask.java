/*
 * Task that opens a dialog through GameCanvas2.showDialog. It passes the owner canvas, the number
 * 1, the stored text and the single entry of a static table filled when the class loads.
 */
package dorrara;

public final class MessageTask implements Task {
    private GameCanvas2 owner;
    private final String text;
    private static final String[] strings;

    public MessageTask(GameCanvas2 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public final void run2() {
        // Both constant expressions reduce to fixed values: the second argument is 1 and the table
        // index is 0.
        GameCanvas2.showDialog(this.owner, 170 - 161 ^ 8, this.text, strings[1196 - 673 - (0xca ^ 0x2c1)]);
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 731 - 730;
            case 2:
                return 0x396 ^ 0x394;
            case 3:
                return 850 - 847;
            case 4:
                return 400 - 232 ^ 0xac;
            case 5:
                return 417 - 154 ^ 0x102;
            default:
                return 398 - 126 ^ 0x110;
        }
    }

    static {
        // Allocates one slot and decodes into it from slot 0, then hands the table to Blank.fill;
        // run2 depends on that slot existing.
        decodeStrings("", (0x270 ^ 0x93fb) - (1428 - 695), strings = new String[(256 - 134 ^ 0x50) - (1009 - 968)], (0x383 ^ 0x3a) - (463 - 9) ^ (514 - 467 ^ 0x1dc));
        Blank.fill(strings);
        int mixed = (5583 - 33 ^ 0x38) << (0xe9 ^ 0xf9) | 17656 - 284 ^ 0xb4;
    }

    // Unmasks the data, then splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 456 - 26 ^ 0x1ae; pos < chars.length; pos++) {
            int mask;
            // The mask is picked by position modulo 7.
            switch (pos % (313 - 144 ^ 0xae)) {
                case 0:
                    mask = 46030 - 269 ^ 0x12c;
                    break;
                case 1:
                    mask = 0x1fa ^ 0xaa6e;
                    break;
                case 2:
                    mask = 25756 - 872;
                    break;
                case 3:
                    mask = 0x2f5 ^ 0xf5de;
                    break;
                case 4:
                    mask = 0x2b1 ^ 0xc79d;
                    break;
                case 5:
                    mask = 63953 - 706;
                    break;
                default:
                    mask = 0x97 ^ 0xe98e;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 547 - 261 ^ 0x11e;
        int slot = offset;
        while (pos < chars.length) {
            // The unmasked char here is the length of the following entry; each entry fills the
            // next slot.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
