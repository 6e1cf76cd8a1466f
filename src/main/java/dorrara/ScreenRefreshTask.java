/*
 * When run, passes the canvas given at construction to the static GameCanvas.selectLevel; the task
 * keeps no other state, so each run repeats the same call with the same canvas.
 */
package dorrara;

public final class ScreenRefreshTask implements Task {

    private GameCanvas canvas;

    public ScreenRefreshTask(GameCanvas gameCanvas) {
        this.canvas = gameCanvas;
    }

    public final void run2() {
        GameCanvas.selectLevel(this.canvas);
    }

    private static int indexOrZero(int i) {
        switch (i) {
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
