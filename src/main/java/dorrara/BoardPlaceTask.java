/*
 * Places a target on the board at cell (x, y) when run. A GameItem goes through
 * GameState.applyItem with the board's cells. Any other target is cast to SpriteInfo and matched
 * by height against Walker.frames.
 */
package dorrara;

public final class BoardPlaceTask implements Task {

    private GameState board;
    private final Object target;
    private final int x;
    private final int y;

    public BoardPlaceTask(GameState boardNew, Object target, int x, int y) {
        this.board = boardNew;
        this.target = target;
        this.x = x;
        this.y = y;
    }
    private static int rowCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}

    public final void run2() {
        if (target instanceof GameItem) {
            GameState.applyItem(board, (GameItem) target, board.cells, x, y);
        } else {
            // The first frame whose height equals the target's gives the entry index to place; if
            // none matches, nothing is placed, and a target of any other type fails the SpriteInfo
            // cast.
            for (int i = 0; i < Walker.frames.length; i++) {
                if (Walker.frames[i].height == ((SpriteInfo) target).height) {
                    GameState.placeEntry(board, GameState.entryAt(board, i), x, y);
                    return;
                }
            }
        }
    }
}
