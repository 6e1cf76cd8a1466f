/*
 * Task that activates, with argument 0, the item at the menu screen's selected index in the
 * category vector for the current tab.
 */
package dorrara;

import java.util.Vector;

public final class ShowCellAction implements Task {
	private MenuSetup board;

	public ShowCellAction(MenuSetup board) {
		this.board = board;
	}

	public final void run2() {
		// A negative index means nothing is selected, so nothing happens; an index past the end of
		// the vector makes elementAt throw.
		if (board.screen.selectedIndex < 0) {
			return;
		}
		board.screen.activateItem(0, (GameItem) ((Vector) MenuScreen2.categories
				.elementAt(MenuScreen2.getCurrentTab(board.screen))).elementAt(board.screen.selectedIndex));
	}

	// Returns 1..5 unchanged, 0 for anything else.
	private static int mapIndex(int value) {
		switch (value) {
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
