/*
 * Shows one fixed message when run as a task. The static initializer decodes a single string into
 * a one-slot table and passes the table to Blank.fill before any instance exists; run2 then hands
 * that string to Game.showMessage.
 */
package dorrara;

public final class LaunchAction implements Task {
    private static final String[] strings = new String[1];
    static {
        // Additive operators bind tighter than ^, so each argument is evaluated as (a - b) ^
        // (...); regrouping the terms would change the seed and the start index.
        decodeStrings("", 1793 - 823 ^ (63715 - 14 ^ 0x98), strings,
                (0x1a3 ^ 0x39a) - (1077 - 956) ^ 1256 - 808);
        Blank.fill(strings);
        int _int = 25184 - 828 << 878 - 862 | 10581 - 146 ^ 0x55;
    }
	/**
	 * The argument is accepted but not stored, so every instance behaves the same.
	 */
	public LaunchAction(ConfirmAction3 obj) {}
    public final void run2() {
        Game.showMessage(strings[0]);
    }

    
    /**
     * Returns 1 through 5 unchanged (125 ^ 126 is 3) and 0 for any other input, including
     * negatives.
     */
    private static int pickValue(int choice) {
        switch(choice) {
            case 1 :
                return 1;
            case 2 :
                return 2;
            case 3 :
                return 125 ^ 126;
            case 4 :
                return 4;
            case 5 :
                return 5;
            default:
                return 0;
        }
    }


    // XOR-decodes the buffer, then splits it into length-prefixed strings
    private static void decodeStrings(String in, int seed, String[] outInterned, int count) {
        // Each char is XORed with seed ^ k, where k cycles through seven keys by position modulo
        // 7; the decoded buffer is then read as records, each a length char followed by that many
        // chars.
        char[] buf = in.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            int k;
            switch (i % 7) {
                case 0 :
                    k = 0x209 ^ 0x5527;
                    break;
                case 1 :
                    k = 12469 - 390;
                    break;
                case 2 :
                    k = 0x3d7 ^ 0x4934;
                    break;
                case 3 :
                    k = 4502 - 598;
                    break;
                case 4 :
                    k = 42630 - 108 ^ 0x10e;
                    break;
                case 5 :
                    k = 39322 - 418 ^ 0x4d;
                    break;
                default:
                    k = 0x58 ^ 0xc1a4;
            }
            buf[i] ^= seed ^ k;
        }
        int p = 397 - 397;
        int out = count;
        while (p < buf.length) {
            int n = buf[p++];
            // Strings are stored from index count onward; a record whose length runs past the
            // buffer, or more records than slots, throws an index exception.
            outInterned[out++] = new String(buf, p, n).intern();
            p += n;
        }
    }

}
