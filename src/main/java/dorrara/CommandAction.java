/*
 * When run, sends this item's code as an int, together with byte 1, through the shared
 * PacketSender. The GameState argument is not kept.
 */
package dorrara;

public final class CommandAction implements Task {

	private final ItemData item;

	public CommandAction(GameState state, ItemData item) {
		this.item = item;
	}

	@Override
	public final void run2() {
		PacketSender.getInstance().sendShortByteC((int) this.item.code, (byte) 1);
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
