/*
 * A task that, when run, writes the value 3 into the canvas menu bar at the cell id of the
 * canvas's timed object.
 */
package dorrara;

public final class ButtonAction implements Task {
    private GameCanvas2 canvas;

    public ButtonAction(GameCanvas2 toastTimer) {
        this.canvas = toastTimer;
    }

    @Override
    public final void run2() {
        // 931 - 928 evaluates to 3.
        this.canvas.menuBar.setValue(this.canvas.timedObject.cellId, 931 - 928);
    }

    private static int lookupValue(int key) {
        switch (key) {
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
