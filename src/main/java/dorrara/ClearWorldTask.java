/*
 * Clears Game.activeDialog when run; the constructor ignores its argument.
 */
package dorrara;

public final class ClearWorldTask implements Task {
    public ClearWorldTask(ShowDialogAction2 action) {}

    @Override
    public final void run2() {
        Game.activeDialog = null;
    }
}
