/*
 * Task that calls the canvas panel's open with the player's entityId, a byte 0 and false.
 */
package dorrara;

public final class ToggleAction implements Task {
    public ToggleAction(GameCanvas2 gameCanvas2) {
        this.owner = gameCanvas2;
    }

    private GameCanvas2 owner;

    public final void run2() {
        owner.panel.open(owner.player.entityId, (byte) 0, (0 == 1));
    }

    /**
     * Returns inputs 1 to 5 unchanged and any other input as 0.
     */
    private static int mapCodeE(int input) {
        switch (input) {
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
}
