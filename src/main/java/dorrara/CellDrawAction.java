package dorrara;

/**
 * Action that places a cell at its grid position (18 pixels per cell).
 */
public final class CellDrawAction implements Task {
    private GameState board;
    private final GameItem cell;
    private final int index;

    public CellDrawAction(GameState board, GameItem cell, int index) {
        this.board = board;
        this.cell = cell;
        this.index = index;
    }

    public final void run2() {
        GameState.applyItem(this.board, this.cell, this.board.frame, this.index % this.board.columns * 18, this.index / this.board.columns * 18);
    }

}
