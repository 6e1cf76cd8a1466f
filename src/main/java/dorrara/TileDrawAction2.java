/*
 * A task that shows the given unit's detail text at the board cursor's grid cell, 18 units per
 * cell: cursor 7 on a 5-column board is drawn at x 36, y 18.
 */
package dorrara;

public final class TileDrawAction2 implements Task {

    private GameState board;
    private final GameItem unit;

    public TileDrawAction2(GameState board, GameItem unit) {
        this.board = board;
        this.unit = unit;
    }

    public final void run2() {
        GameState.showMessage(this.board, this.unit.getDetail(), this.board.cursor % this.board.columns * 18, this.board.cursor / this.board.columns * 18);
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
