/*
 * Dismisses whatever dialog is showing by setting Game.activeDialog to null.
 */
package dorrara;

public final class ClearRefAction implements Task {

    public ClearRefAction(ConfirmAction2 confirm) {
    }

    public final void run2() {
        Game.activeDialog = null;
    }
}
