/*
 * Applies the canvas's pending input, then closes the world.
 */
package dorrara;

public final class ScreenRefreshTask2 implements Task {
    private GameCanvas canvas;

    public ScreenRefreshTask2(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run2() {
        canvas.applyInput();
        Game.world.close();
    }
}
