/*
 * Shows the ListScreen singleton, then clears Scene.instance.
 */
package dorrara;

public final class DisposeTask implements Task {

    public DisposeTask(Scene scene) {
    }

    public final void run2() {
        ListScreen.getInstance().show();
        Scene.instance = null;
    }
}
