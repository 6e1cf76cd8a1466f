/*
 * Passes the stored option, together with 1, to the canvas service's select method, then closes
 * the current dialog through Game.closeDialog. The selection runs before the close.
 */
package dorrara;

public final class SelectOptionTask implements Task {

    private GameCanvas2 canvas;
    private final int option;

    public SelectOptionTask(GameCanvas2 canvas, int option) {
        this.canvas = canvas;
        this.option = option;
    }

    public final void run2() {
        canvas.service.select(option, 1);
        Game.closeDialog();
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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
