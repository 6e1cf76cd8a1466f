package dorrara;

public final class MoveSpriteTask implements Task {
    private GameState canvas;
    private final ItemData sprite;
    private final int cell;

    public MoveSpriteTask(GameState canvas, ItemData sprite, int partyIndex) {
        this.canvas = canvas;
        this.sprite = sprite;
        this.cell = partyIndex;
    }
    public final void run2() {
        this.canvas.placeItem(this.sprite.code, (this.cell % this.canvas.columns) * 18, (this.cell / this.canvas.columns) * 18);
    }
}
