/*
 * Task holding a GameState, an item and the item's grid index; running it passes the item's detail
 * to GameState.showMessage at a pixel position worked out from the index.
 */
package dorrara;

/**
 * Draws an item at the cell that matches its index in the grid.
 */

public final class TileDrawTask implements Task {

    public TileDrawTask(GameState state, GameItem item, int i) {
        this.state = state;
        tile = item;
        index = i;
    }

    public final void run2() {
        // Cells are 18 pixels square and filled row by row: with 4 columns, index 6 gives column 2
        // and row 1, so x = 36 and y = 18; columns must not be zero, or the division throws
        // ArithmeticException.
        GameState.showMessage(state, tile.getDetail(), index % state.columns * 18, index / state.columns * 18);
    }

    private GameState state;
    private final GameItem tile;
    private final int index;

    private static int constantFor(int i) {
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
