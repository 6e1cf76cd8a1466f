/*
 * Sends the session's selected index and last selection through PacketSender, then clears the
 * active dialog.
 */
package dorrara;

public final class SaveTask2 implements Task {
	private LoginAction2 owner;

	public SaveTask2(LoginAction2 loginAction) {
		this.owner = loginAction;
	}

	public final void run2() {
		// The cast keeps only the low 8 bits of selectedIndex, so 300 would be sent as 44.
		PacketSender.getInstance().sendShortByteOrdered(
				(byte) this.owner.session.selectedIndex,
				this.owner.session.lastSelection);
		Game.activeDialog = null;
	}

	private static int mapLevel(int value) {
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
