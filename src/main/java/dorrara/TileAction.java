/*
 * Task bound to an item index and a grid cell. When run, it shows that item's message at the
 * cell's pixel position on the board.
 */
package dorrara;

public final class TileAction implements Task {
    private final int index;
    private final int cell;
    private GameState board;

    public TileAction(GameState board, int index, int cell) {
        this.board = board;
        this.index = index;
        this.cell = cell;
    }

    public final void run2() {
        // The cell is turned into a column and row, each 18 wide. With 5 columns, cell 13 is
        // column 3 and row 2, so the message is shown at 54, 36.
        GameState.showMessage(this.board, GameState.getItem(this.board, this.index), this.cell % this.board.columns * 18, this.cell / this.board.columns * 18);
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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
