/*
 * Task that clears Game.activeDialog when run; its constructor argument is not kept.
 */
package dorrara;

public final class ClearDialogAction implements Task {
    public ClearDialogAction(ConnectAction2 action) {
    }

    public final void run2() {
        Game.activeDialog = null;
    }
}
