package dorrara;

public final class ExitAction2 implements Task {

    public ExitAction2(GameCanvas2 canvas) {
        this.canvas = canvas;
    }

    public final void run2() {
        canvas.screen.setMode(248 - 245);
        GameCanvas2.activeScreen = null;
        Game.reload();
    }

    private GameCanvas2 canvas;
}
