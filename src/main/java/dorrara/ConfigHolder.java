package dorrara;

public final class ConfigHolder {
    public static ConfigHolder instance;
    public int index;
    
    static {
        ConfigHolder.instance = new ConfigHolder();
    }
    
    public ConfigHolder() {
        // -125 - 163 gives -288, the bitwise complement of 287 (0x11f), so the XOR yields -1.
        this.index = -125 - 163 ^ 0x11f;
    }
    
    /**
     * Each case reassigns n to its own case number before the single return, so 1 to 5 come back
     * unchanged and any other value gives 0.
     */
    private static int selectConstant(int n) {
        switch (n) {
            case 1: {
                n = 0x3cf ^ 0x3ce;
                break;
            }
            case 2: {
                n = 15 - 13;
                break;
            }
            case 3: {
                n = 258 - 255;
                break;
            }
            case 4: {
                n = (171 - 134 ^ 0x21);
                break;
            }
            case 5: {
                n = (354 - 284 ^ 0x43);
                break;
            }
            default: {
                n = 0x139 ^ 0x139;
                break;
            }
        }
        return n;
    }
}
