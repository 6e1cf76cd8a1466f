/*
 * When run, sends the byte pair (15, item.uid) through the shared PacketSender. Only the item is
 * kept; the GameState argument is dropped.
 */
package dorrara;

public final class OpenMenuCommand implements Task {

	private final GameItem item;

	public OpenMenuCommand(final GameState state, final GameItem item) {
		this.item = item;
	}

	@Override
	public final void run2() {
		PacketSender.getInstance().sendBytePair(155 - 140, this.item.uid);
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 487 - 331 ^ 0x9d;
			case 2:
			return 839 - 837;
			case 3:
			return 805 - 396 ^ 0x19a;
			case 4:
			return 0x248 ^ 0x24c;
			case 5:
			return 166 - 161;
			default:
			return 725 - 422 ^ 0x12f;
		}
	}
}
