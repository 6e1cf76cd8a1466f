/*
 * Runs as a task that shows one cell's detail text through GameState.showMessage at that cell's
 * pixel position, which it derives from the cell's flat index and the grid's column count.
 */
package dorrara;

public final class CellUpdater implements Task {
    private GameState grid;

    private final GameItem cell;

    /**
     * A flat row-major position: the column is index % columns and the row is index / columns.
     */
    private final int index;

    public CellUpdater(final GameState grid, final GameItem cell, final int index) {
        this.grid = grid;
        this.cell = cell;
        this.index = index;
    }

    /**
     * Example: with 5 columns, index 12 is column 2, row 2, so the message goes to (36, 36);
     * columns must be nonzero.
     */
    public final void run2() {
        // Cells are 18 pixels apart in both directions
        GameState.showMessage(grid, cell.getDetail(), index % grid.columns * 18, index / grid.columns * 18);
    }

    private static int selectOffset(final int value) {
        switch (value) {
            case 1:
                return 352 - 334 ^ 0x13;
            case 2:
                return 673 - 455 ^ 0xd8;
            case 3:
                return 0x157 ^ 0x154;
            case 4:
                return 577 - 128 ^ 0x1c5;
            case 5:
                return 0x2f0 ^ 0x2f5;
            default:
                return 0x313 ^ 0x313;
        }
    }
}
