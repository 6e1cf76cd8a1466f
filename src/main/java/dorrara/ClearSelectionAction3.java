/*
 * A task that sends this object's index, paired with -1, through the session's packet sender and
 * then clears the game's active dialog, so the message goes out before the dialog is dismissed.
 */
package dorrara;

public final class ClearSelectionAction3 implements Task {
    private GameCanvas2 session;
    private final short index;

    public ClearSelectionAction3(GameCanvas2 app, short index) {
        this.session = app;
        this.index = index;
    }

    public final void run2() {
        // The index is fixed at construction, so every run sends the same value, with -1 always as
        // the second argument.
        this.session.packetSender.sendBytePairJ(this.index, -1);
        Game.activeDialog = null;
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
        switch (i) {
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
