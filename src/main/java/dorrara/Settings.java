/*
 * Holds a global buffer size and its decimal text. The static initializer decodes a string table,
 * passes it to Blank.fill, sets the size to 32 and takes the initial text from the table's first
 * entry. Code that changes bufferSize must call refreshSizeText afterwards to keep the text in
 * step.
 */
package dorrara;

public final class Settings {
    public static long bufferSize;
    public static String bufferSizeText;
    private static final String[] strings = new String[1];

    private Settings() {
    }

    public static void refreshSizeText() {
        // The text is the plain decimal form of the size, so 32 becomes "32".
        bufferSizeText = String.valueOf(bufferSize);
    }

    /**
     * Maps 1 to 5 to themselves and any other value, such as 0, 7 or -1, to 0.
     */
    private static int indexOrZero(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    // XORs every char with a rotating key, then splits the length-prefixed chunks into out
    private static void decode(String s, int offset, String[] out, int count) {
        // Each char's key is picked by its index mod 7 and mixed with offset. After that, each
        // chunk is one char giving a length followed by that many chars. For example, the decoded
        // chars 2, 'a', 'b' yield the single entry "ab". The out array must have room for every
        // chunk from count onward.
        var cArr = s.toCharArray();
        var length = cArr.length;
        var off = 0b1010_0101 ^ 0b1010_0101;
        for (; off < length; ++off) {
            var key = 0;
            switch (off % 7) {
                case 0 -> key = 0x3180;
                case 1 -> key = 0x40c3;
                case 2 -> key = 0xaf02;
                case 3 -> key = 0x6eb9;
                case 4 -> key = 0x6338;
                case 5 -> key = 0xb72d;
                default -> key = 0x6cea;
            }
            cArr[off] = (char) (cArr[off] ^ (offset ^ key));
        }

        var pos = 0b1001_1011 ^ 0b1001_1011;
        while (pos < length) {
            var len = cArr[pos++];
            out[count++] = new String(cArr, pos, len).intern();
            pos += len;
        }
    }

    static {
        // The table is decoded into slot 0 before Blank.fill sees it, so the fill works on the
        // decoded value.
        decode("", 2303, strings, 0);
        var str = "";
        Blank.fill(strings);

        int ignore = 0x2d7a001b;
        bufferSize = 32L;
        // The initial text comes from the table, not from bufferSize.
        bufferSizeText = strings[0];
    }
}
