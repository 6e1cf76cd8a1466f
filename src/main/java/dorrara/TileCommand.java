/*
 * Shows the item for its tile at its cell's pixel position in a grid of 18-pixel cells that is
 * state.width cells wide; for example, width 10 and index 23 give (54,36).
 */
package dorrara;

public final class TileCommand implements Task {

	private GameState state;
	private final int tile;
	private final int index;

	public TileCommand(GameState state, int tile, int index) {
		this.state = state;
		this.tile = tile;
		this.index = index;
	}

	public final void run2() {
		GameState.showMessage(this.state, GameState.getItem(tile), this.index % this.state.width * 18, this.index / this.state.width * 18);
	}
}
