/*
 * Defines a task whose run2 sends one packet through the shared PacketSender, carrying the
 * walker's object id and the stored code.
 */
package dorrara;

public final class ActionCallback implements Task {

	private final Walker walker;
	private final int code;

	public ActionCallback(GameState gs, Walker walker, int code) {
		this.walker = walker;
		this.code = code;
	}

	/**
	 * The walker's objectId is read at send time, so the id current when the task runs is the one
	 * sent.
	 */
	public final void run2() {
		PacketSender.getInstance().sendPacketQuad(this.walker.objectId, (byte) (0x3be ^ 0x3be), (byte) this.code,
				(short) (907 - 907));
	}

	/**
	 * Indices 1 to 5 each return their own constant, and any other index gets the default.
	 */
	private static int mapCode(int index) {
		switch (index) {
			case 1:
				return 642 - 641;
			case 2:
				return 461 - 459;
			case 3:
				return 0x333 ^ 0x330;
			case 4:
				return 683 - 679;
			case 5:
				return 366 - 302 ^ 0x45;
			default:
				return 681 - 319 ^ 0x16a;
		}
	}

}
