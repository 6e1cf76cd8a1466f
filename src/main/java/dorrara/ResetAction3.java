/*
 * A task that resets the owning GameState and then closes the current dialog, in that order.
 */
package dorrara;

public final class ResetAction3 implements Task {

    private GameState owner;

    public ResetAction3(GameState board) {
        owner = board;
    }

    public final void run2() {
        owner.reset();
        Game.closeDialog();
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0, so 4 gives 4 and 6 gives 0.
     */
    private static int flagForCase(int value) {
        switch (value) {
            case 1:
                return 758 - 757;
            case 2:
                return 742 - 740;
            case 3:
                return 0x2bd ^ 0x2be;
            case 4:
                return 781 - 453 ^ 0x14c;
            case 5:
                return 522 - 35 ^ 0x1e2;
            default:
                return 664 - 498 ^ 0xa6;
        }
    }
}
