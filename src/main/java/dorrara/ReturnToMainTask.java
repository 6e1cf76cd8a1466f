package dorrara;

public final class ReturnToMainTask implements Task {
    private GameCanvas2 canvas;

    public ReturnToMainTask(GameCanvas2 canvas) {
        this.canvas = canvas;
    }

    @Override // dorrara.Task
    public final void run2() {
        Game.closeDialog();
        GlobalState.currentTarget = this.canvas.player.charId;
        this.canvas.targetPanel.select(this.canvas.player.charId, (byte) 0);
    }

    // Returns i for 1..5 and 0 otherwise.
    private static int clampIndex(int i) {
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
