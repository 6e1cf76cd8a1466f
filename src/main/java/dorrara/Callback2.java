/*
 * Task that sends the nested screen's selected index for a player, then closes the dialog.
 */
package dorrara;

public final class Callback2 implements Task {

	private NumberInputAction2 source;

	private final int playerId;

	public Callback2(NumberInputAction2 source, int playerId) {
		this.source = source;
		this.playerId = playerId;
	}

	public final void run2() {
		// A negative index means nothing is selected, so nothing is sent and the dialog stays
		// open.
		if (this.source.target.target.screen.selectedIndex >= 0) {
			PacketSender.getInstance().sendByteIntInt(
					this.source.target.target.screen.selectedIndex, (byte) 1,
					this.playerId);
			Game.closeDialog();
		}
	}

	/**
	 * Maps 1 to 5 to themselves and every other index to 0.
	 */
	private static int selectCode(int index) {
		switch (index) {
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
