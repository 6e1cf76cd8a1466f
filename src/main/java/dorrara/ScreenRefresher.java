/*
 * Task that, when run, re-applies the panel's current mode by calling setMode with that same mode
 * and true.
 */
package dorrara;

public final class ScreenRefresher implements Task {
	private ItemGridPanel screen;

	public ScreenRefresher(ItemGridPanel screen) {
		this.screen = screen;
	}
	
	public final void run2() {
		this.screen.setMode(this.screen.mode, true);
	}

	private static int clampOrdinal(int value) {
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
