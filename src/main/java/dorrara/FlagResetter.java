package dorrara;

public final class FlagResetter implements Task {

    private ScrollableList list;

    public FlagResetter(final ScrollableList list) {
        this.list = list;
    }

    public final void run2() {
        // 358 - 358 != 0 is false, so running this any number of times leaves the flag false.
        this.list.selectable = (358 - 358 != 0x0);
    }
    
    /**
     * Returns n for 1 through 5 and 0 for anything else.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 457 - 37 ^ 0x1a5;
            }
            case 2: {
                return 669 - 667;
            }
            case 3: {
                return 422 - 398 ^ 0x1b;
            }
            case 4: {
                return 727 - 723;
            }
            case 5: {
                return 0x397 ^ 0x392;
            }
            default: {
                return 0x3cd ^ 0x3cd;
            }
        }
    }
}
