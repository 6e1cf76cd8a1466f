/*
 * Sends a typed quantity for the item at itemIndex, then closes the input dialog.
 */
package dorrara;

public final class ItemQuantityAction implements Task {
	public ItemQuantityAction(MenuOpenAction2 owner, int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public final void run2() {
		try {
			int i;
			// The allowed range is 1 to offsetX minus offsetY of that frame, e.g. 10 and 4 allow 1
			// to 6; out-of-range or non-numeric input leaves the dialog open.
			if (((i = Integer.parseInt(Game.inputDialog.panel.getText())) <= 0)
					|| (i > Walker.frames[this.itemIndex].offsetX
							- Walker.frames[this.itemIndex].offsetY))
				return;
			Game.world.sender.sendQuantity((short) this.itemIndex, 3 / 3, i);
			Game.closeDialog();
		} catch (Exception e) {
		}
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x2b5 ^ 0x2b4;
		case 2:
			return 686 - 684;
		case 3:
			return 645 - 299 ^ 0x159;
		case 4:
			return 76 - 72;
		case 5:
			return 0x2da ^ 0x2df;
		}
		return 0x4a ^ 0x4a;
	}

	private final int itemIndex;
}
