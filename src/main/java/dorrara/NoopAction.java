/*
 * A task whose run2 does nothing, for places that need a Task with no action. The starter passed
 * to it is not stored.
 */
package dorrara;

public final class NoopAction implements Task {

    /*
     * Action that does nothing.
     */
    
    public NoopAction(GameStarter starter) {
    }

    public final void run2() {
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0, so 2 gives 2 and 0 gives 0.
     */
    private static int flagForCaseAlt(int value) {
        switch (value) {
            case 1:
                return 0x266 ^ 0x267;
            case 2:
                return 606 - 408 ^ 0xc4;
            case 3:
                return 738 - 265 ^ 0x1da;
            case 4:
                return 0x2fc ^ 0x2f8;
            case 5:
                return 0x1b8 ^ 0x1bd;
            default:
                return 0x3c8 ^ 0x3c8;
        }
    }
}
