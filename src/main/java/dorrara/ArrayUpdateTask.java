/*
 * Applies a pending group choice to the menu screen and recomputes its row count, scroll limit and
 * target offset; with no pending group it closes the world instead.
 */
package dorrara;

public final class ArrayUpdateTask implements Task {

	private MenuScreen3 screen;

	public ArrayUpdateTask(MenuScreen3 screen) {
		this.screen = screen;
	}

	public final void run2() {
		if (screen.currentGroup != -1) {
			screen.selectedIndex = screen.currentGroup;
			screen.currentGroup = -1;
			screen.rowCount = MenuScreen3.getItems(screen).length;
			// For 10 rows of height 20 with a margin of 60, maxScroll is 10*20-60 = 140.
			screen.maxScroll = screen.rowCount * screen.rowHeight - screen.verticalMargin;
			screen.targetOffset = screen.selectedIndex * screen.rowHeight - screen.verticalMargin / 2;
			return;
		}
		Game.world.close();
	}
}
