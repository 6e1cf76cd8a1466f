package dorrara;

public final class TextHolder {
    public static String text;
    
    static {
        TextHolder.text = "";
    }
    
    /**
     * Each case evaluates to its own number, so inputs 1 to 5 are returned and others give 0.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 0x2e3 ^ 0x2e2;
            }
            case 2: {
                return 290 - 288;
            }
            case 3: {
                return 831 - 828;
            }
            case 4: {
                return 0x163 ^ 0x167;
            }
            case 5: {
                return 0x26c ^ 0x269;
            }
            default: {
                return 195 - 108 ^ 0x57;
            }
        }
    }
}
