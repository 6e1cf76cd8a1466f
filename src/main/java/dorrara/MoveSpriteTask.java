/*
 * A task that places an item's code on the canvas at the pixel position of a grid cell.
 */
package dorrara;

public final class MoveSpriteTask implements Task {
    private GameState canvas;
    private final ItemData item;
    private final int cell;

    public MoveSpriteTask(GameState canvas, ItemData item, int cell) {
        this.canvas = canvas;
        this.item = item;
        this.cell = cell;
    }
    public final void run2() {
        // A cell maps to 18-pixel grid coordinates: with 5 columns, cell 7 is column 2, row 1,
        // giving (36, 18).
        this.canvas.placeItem(this.item.code, (this.cell % this.canvas.columns) * 18, (this.cell / this.canvas.columns) * 18);
    }
}
