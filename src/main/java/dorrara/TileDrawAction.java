/*
 * Task bound to one cell of a GameState grid. If the cell holds a GameItem, its summary is shown.
 * Otherwise the cell is cast to ItemData and passed to placeEntry. Both paths use the cell's pixel
 * position, computed from the index, the column count and the cell size.
 */
package dorrara;

public final class TileDrawAction implements Task {
    private GameState owner;
    private final int index;

    public TileDrawAction(GameState board, int index) {
        this.owner = board;
        this.index = index;
    }

    public final void run2() {
        if (this.owner.cells.elementAt(this.index) instanceof GameItem) {
            // Example: with 5 columns, a cellSize of 16 and index 12, x is 12%5*16 = 32 and y is
            // 12/5*16 = 32.
            GameState.showMessage(this.owner, ((GameItem) this.owner.cells.elementAt(this.index)).getSummary(), this.index % this.owner.columns * this.owner.cellSize, this.index / this.owner.columns * this.owner.cellSize);
        } else {
            // A cell that is neither a GameItem nor an ItemData makes this cast throw
            // ClassCastException.
            this.owner.placeEntry((ItemData) this.owner.cells.elementAt(this.index), this.index % this.owner.columns * this.owner.cellSize, this.index / this.owner.columns * this.owner.cellSize);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int codeForSlot(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
