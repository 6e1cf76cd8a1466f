/*
 * Task that closes whatever dialog is open by setting Game.activeDialog to null; the constructor
 * takes a ConfirmPurchaseAction but keeps no reference to it.
 */
package dorrara;

public final class ClearAction3 implements Task {
    public ClearAction3(final ConfirmPurchaseAction owner) {
    }

    @Override
    public final void run2() {
        Game.activeDialog = null;
    }
    
    /**
     * Returns levelCode unchanged for 1 through 5 and 0 for any other value, including negatives.
     */
    private static int codeFor(final int levelCode) {
        int code;
        switch (levelCode) {
            case 1: {
                code = 1;
                break;
            }
            case 2: {
                code = 2;
                break;
            }
            case 3: {
                code = 3;
                break;
            }
            case 4: {
                code = 4;
                break;
            }
            case 5: {
                code = 5;
                break;
            }
            default: {
                code = 0;
                break;
            }
        }
        return code;
    }
}
