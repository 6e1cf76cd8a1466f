package dorrara;

public final class CanvasRefreshTask implements Task {
    private Canvas2 canvas;

    public CanvasRefreshTask(Canvas2 canvas) { 
        this.canvas = canvas; 
    }
    public final void run2() {
        this.canvas.refresh();
        Game.closeDialog();
    }
}
