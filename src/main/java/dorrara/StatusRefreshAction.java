package dorrara;

/**
 * Sends request 11 with the item's value to the server.
 */
public final class StatusRefreshAction implements Task {

	public StatusRefreshAction(GameState state, GameItem target) {
		this.target = target;
	}

	public final void run2() {
		PacketSender.getInstance().sendBytePair(11, this.target.uid);
	}

	private static int lookupCode(int code) {
		switch (code) {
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

	/** Item whose value is sent */
	private final GameItem target;
}
