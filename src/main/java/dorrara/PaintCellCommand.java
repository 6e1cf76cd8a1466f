/*
 * Acts on one board cell chosen by index. A GameItem cell has its summary shown as a message; any
 * other cell is placed through placeEntry. Both happen at the cell's pixel origin.
 */
package dorrara;

public final class PaintCellCommand implements Task {

	private GameState state;
	private final int index;

	public PaintCellCommand(final GameState state, final int index) {
		this.state = state;
		this.index = index;
	}

	@Override
	public final void run2() {
		if (this.state.cells.elementAt(this.index) instanceof GameItem) {
			// The column is index % columns and the row is index / columns, each times cellSize.
			// With 4 columns and cellSize 20, index 6 gives x 40 and y 20.
			GameState.showMessage(this.state, ((GameItem) this.state.cells.elementAt(this.index)).getSummary(), this.index % this.state.columns * this.state.cellSize, this.index / this.state.columns * this.state.cellSize);
		} else {
			// A cell that is not a GameItem must be ItemData, or the cast throws.
			this.state.placeEntry((ItemData) this.state.cells.elementAt(this.index), this.index % this.state.columns * this.state.cellSize, this.index / this.state.columns * this.state.cellSize);
		}
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 0xdc ^ 0xdd;
			case 2:
			return 0x1b8 ^ 0x1ba;
			case 3:
			return 0x2b6 ^ 0x2b5;
			case 4:
			return 0x392 ^ 0x396;
			case 5:
			return 0x145 ^ 0x140;
			default:
			return 131 - 131;
		}
	}
}
