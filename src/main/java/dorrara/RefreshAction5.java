/*
 * Task that only closes the current dialog; the constructor argument is ignored.
 */
package dorrara;

public final class RefreshAction5 implements Task {

    public RefreshAction5(ShowDialogTask showdialogtask) {
    }

    public final void run2() {
        Game.closeDialog();
    }
}
