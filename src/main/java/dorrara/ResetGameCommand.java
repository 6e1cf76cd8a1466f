/*
 * Returns a GameState to its starting condition. If a wait is pending, it only flushes and leaves
 * every other field untouched.
 */
package dorrara;

import java.util.Vector;

public final class ResetGameCommand implements Task {

	private GameState state;

	public ResetGameCommand(final GameState state) {
		this.state = state;
	}

	@Override
	public final void run2() {
		if (this.state.waiting) {
			this.state.flush();
			return;
		}
		// Clears the entries, pending tile, board, world, queue, labels, items, detail and active
		// menu, and restores savedState to initialState.
		this.state.entries.removeAllElements();
		this.state.pendingTile = null;
		GameState.savedState = this.state.initialState;
		this.state.clearBoard();
		Game.world.reset();
		this.state.queued.removeAllElements();
		GameState.setLabels(this.state, (String[]) null);
		GameState.setItems(this.state, (Vector) null);
		this.state.detail = null;
		GameState.activeMenu = null;
		// Offset ends at 0, page at 1 (189 ^ 188), and ready at false.
		this.state.offset = (0x303 ^ 0x303);
		this.state.page = (595 - 406 ^ 0xBC);
		this.state.ready = (808 - 808 != 0x0);
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 0x31f ^ 0x31e;
			case 2:
			return 854 - 852;
			case 3:
			return 654 - 405 ^ 0xfa;
			case 4:
			return 0x392 ^ 0x396;
			case 5:
			return 692 - 687;
			default:
			return 0x1ff ^ 0x1ff;
		}
	}
}
