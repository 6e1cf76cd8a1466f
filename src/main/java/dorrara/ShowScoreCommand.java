/*
 * When run, sends the item's altCode through the shared PacketSender as a single value. Only the
 * item is kept; the GameState argument is dropped.
 */
package dorrara;

public final class ShowScoreCommand implements Task {

	private final ItemData item;

	public ShowScoreCommand(final GameState state, final ItemData item) {
		this.item = item;
	}

	@Override
	public final void run2() {
		PacketSender.getInstance().sendShortOnly((int) this.item.altCode);
	}
	
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 953 - 952;
			case 2:
			return 791 - 789;
			case 3:
			return 0x51 ^ 0x52;
			case 4:
			return 0x115 ^ 0x111;
			case 5:
			return 297 - 27 ^ 0x10b;
			default:
			return 631 - 631;
		}
	}
}
