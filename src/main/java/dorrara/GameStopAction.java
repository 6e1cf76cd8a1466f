package dorrara;

public final class GameStopAction implements Task {
    public GameStopAction(final DialogScreen dialogScreen) {
    }
    
    public final void run2() {
        Game.closeDialog();
    }

    /**
     * Each case evaluates to its own number, so 1 to 5 come back unchanged and every other input
     * gives 0.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 809 - 808;
            }
            case 2: {
                return 0x39a ^ 0x398;
            }
            case 3: {
                return 369 - 127 ^ 0xf1;
            }
            case 4: {
                return 60 - 56;
            }
            case 5: {
                return 0x318 ^ 0x31d;
            }
            default: {
                return 0x13 ^ 0x13;
            }
        }
    }
}
