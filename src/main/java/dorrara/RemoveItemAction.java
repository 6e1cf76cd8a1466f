/*
 * A task that removes the item at a fixed index from the owning screen's inventory and then clears
 * the active dialog.
 */
package dorrara;

public final class RemoveItemAction implements Task {
	private GameScreen owner;
	private final int index;

	public RemoveItemAction(GameScreen parent, int itemIndex) {
		owner = parent;
		index = itemIndex;
	}

	public final void run2() {
		// 185 - 186 is -1, and that value is passed as the second argument.
		owner.inventory.removeAt(index, 185 - 186);
		Game.activeDialog = null;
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
