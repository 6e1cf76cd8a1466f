/*
 * Clears the active dialog, shows the MenuScreen4 instance, then disconnects the network client,
 * in that order.
 */
package dorrara;

public final class ResetAction5 implements Task {

    public ResetAction5(GameCanvas2 session) {
    }

    public final void run2() {
        Game.activeDialog = null;
        MenuScreen4.getInstance().show();
        NetworkClient.getInstance().disconnect();
    }
}
