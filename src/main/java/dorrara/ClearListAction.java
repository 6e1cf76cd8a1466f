/*
 * Closes the active dialog by clearing Game.activeDialog.
 */
package dorrara;

public final class ClearListAction implements Task {

    public ClearListAction(LoginAction2 loginAction) {
    }

    public final void run2() {
        Game.activeDialog = null;
    }

}
