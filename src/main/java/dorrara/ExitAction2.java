/*
 * Switches the canvas screen to mode 3, clears the active dialog, then closes the dialog.
 */
package dorrara;

public final class ExitAction2 implements Task {

    public ExitAction2(GameCanvas2 canvas) {
        this.canvas = canvas;
    }

    public final void run2() {
        canvas.screen.setMode(248 - 245);
        Game.activeDialog = null;
        Game.closeDialog();
    }

    private GameCanvas2 canvas;
}
