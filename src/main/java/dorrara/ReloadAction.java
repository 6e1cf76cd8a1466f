/*
 * Sends the target item's uid through the packet sender with the fixed values 0, -1 and 0, then
 * closes the open dialog.
 */
package dorrara;

public final class ReloadAction implements Task {

	private final GameItem target;

	public ReloadAction(RegisterHandlerTask board, GameItem item) {
		this.target = item;
	}

	public final void run2() {
		PacketSender.getInstance().sendIntPairs(target.uid, 0, -1, 0);
		Game.closeDialog();
	}

	private static int mapReloadIndex(int i) {
		switch (i) {
		case 0:
			return 0;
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
		}
		return 0;
	}
}
