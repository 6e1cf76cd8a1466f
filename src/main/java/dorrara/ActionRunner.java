/*
 * Task that, when run, brings up the singleton menu screen; its constructor accepts a command menu
 * but keeps no reference to it.
 */
package dorrara;

public final class ActionRunner implements Task {
    public ActionRunner(final CommandMenu commandMenu) {
    }
    
    public final void run2() {
        MenuScreen4.getInstance().show();
    }
    
    /**
     * Maps 1 through 5 to themselves, since each case expression evaluates to its own case number,
     * and maps any other input to 0.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 171 - 141 ^ 0x1f;
            }
            case 2: {
                return 318 - 316;
            }
            case 3: {
                return 690 - 687;
            }
            case 4: {
                return 350 - 346;
            }
            case 5: {
                return 493 - 322 ^ 0xae;
            }
            default: {
                return 107 - 107;
            }
        }
    }
}
