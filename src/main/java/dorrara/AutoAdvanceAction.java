/*
 * In auto mode, a task that sets the menu screen's input delay to 5. When the inventory is
 * non-empty and the screen is either in mode 6 or has focus area 1, it refreshes the description.
 */
package dorrara;

public final class AutoAdvanceAction implements Task {
	private MainMenuBuilder owner;

	public AutoAdvanceAction(MainMenuBuilder parent) {
		owner = parent;
	}

	public final void run2() {
		if (Game.autoMode) {
			owner.screen.inputDelay = 5;
		}
		// Taken together, the two branches refresh the description exactly when the inventory is
		// non-empty and (mode == 6 or focusArea == 1).
		if (MapScreen.inventory.size() > 0 && owner.screen.focusArea == 1 && owner.screen.mode != 6) {
			owner.screen.updateDescription();
		} else if (MapScreen.inventory.size() > 0 && owner.screen.mode == 6) {
			owner.screen.updateDescription();
		}
	}

	private static int mapIndex(int i) {
		switch (i) {
		default:
			return 0;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
	}
}
