/*
 * Runs as a task that shows one of a GameState's items at the top-left pixel corner of a grid
 * cell, turning a stored row-major cell index into x and y.
 */
package dorrara;

public final class GridCellAction implements Task {
    private GameState grid;
    private final int itemIndex;
    private final int position;

    public GridCellAction(GameState grid, int itemIndex, int position) {
        this.grid = grid;
        this.itemIndex = itemIndex;
        this.position = position;
    }

    /**
     * With 10 columns, position 23 is column 3, row 2, which gives x = 54 and y = 36; a grid with
     * 0 columns throws ArithmeticException.
     */
    public final void run2() {
        // position is a row-major cell index; cells are 18 pixels square
        GameState.showMessage(this.grid, GameState.getItem(this.grid, this.itemIndex),
                this.position % this.grid.columns * (0x19a ^ 0x188),
                this.position / this.grid.columns * (689 - 376 ^ 0x12b));
    }

    /**
     * Maps 1 to 5 to themselves and every other input to 0.
     */
    private static int lookupFactor(int vector) {
        switch (vector) {
            case 1:
                return 0x26 ^ 0x27;
            case 2:
                return 385 - 316 ^ 0x47;
            case 3:
                return 748 - 326 ^ 0x1a5;
            case 4:
                return 0xfa ^ 0xfe;
            case 5:
                return 658 - 653;
            default:
                return 768 - 768;
        }
    }
}
