/*
 * Task that, when run, sends the byte pair 3 and its TimedLabel's cell id (cut to one byte) over
 * the owning panel's connection, then closes the open dialog.
 */
package dorrara;

public final class GameAction implements Task {
    private final TimedLabel settings;
    private OpenPanelAction game;
    public GameAction(OpenPanelAction g, TimedLabel item) {
        this.game = g;
        this.settings = item;
    }
    public final void run2() {
        this.game.owner.connection.sendTwoBytesB((byte) 3, (byte) this.settings.cellId);
        Game.closeDialog();
    }

    private static int indexOrZero(int i) {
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
