/*
 * A task that refreshes the given game state and then closes the dialog through Game.
 */
package dorrara;

public final class CanvasRefreshTask implements Task {
    private GameState canvas;

    public CanvasRefreshTask(GameState canvas) { 
        this.canvas = canvas; 
    }
    public final void run2() {
        this.canvas.refresh();
        Game.closeDialog();
    }
}
