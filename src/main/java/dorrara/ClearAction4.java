/*
 * When run, shows the owner's overlay, empties its items vector and then clears the overlay by
 * passing null.
 */
package dorrara;

public final class ClearAction4 implements Task {
	private ItemListScreen2 owner;

	public ClearAction4(ItemListScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run2() {
		ItemListScreen2.getOverlay(this.owner).show();
		this.owner.items.removeAllElements();
		ItemListScreen2.clearOverlay(this.owner, null);
	}

	private static int constantFor(int state) {
		switch (state) {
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
