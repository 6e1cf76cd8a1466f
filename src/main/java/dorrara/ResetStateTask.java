/*
 * Drops the current dialog by setting Game.activeDialog to null.
 */
package dorrara;

public final class ResetStateTask implements Task {

    public final void run2() {
        Game.activeDialog = null;
    }
}
