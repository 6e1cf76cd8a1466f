/*
 * Applies a stored item to the game state at the tile for a stored index, passing the state's
 * current frame.
 */
package dorrara;

public final class TileDrawTask4 implements Task {

    private GameState state;
    private final GameItem item;
    private final int index;

    public TileDrawTask4(GameState state, GameItem item, int index) {
        this.state = state;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void run2() {
        // Tile origin is column times 18 and row times 18; index 9 with 4 columns gives (18, 36).
        GameState.applyItem(
                state,
                item,
                state.frame,
                index % state.columns * 18,
                index / state.columns * 18
        );
    }
}
