/*
 * Closes the active dialog by clearing Game.activeDialog.
 */
package dorrara;

public final class ClearSelectionAction2 implements Task {

    public final void run2() {
        Game.activeDialog = null;
    }

}
