/*
 * Flushes outgoing packets, shows the radar on the current target, then clears two global flags.
 */
package dorrara;

public final class MenuStarter implements Task {

	private GameCanvas2 canvas = null;

	public MenuStarter(GameCanvas2 gameCanvas) {
		this.canvas = gameCanvas;
	}

	public final void run2() {
		PacketSender.getInstance().sendFlushJ();
		RadarView.getInstance().show();
		RadarView.getInstance().setTarget(GlobalState.currentTarget, 0, 0);
		// (11 & 5) is 1, and shifting right by 2 gives 0, so z is false and both flags are
		// cleared.
		boolean z = (11 & 5) >> 2 > 0;
		GlobalState.active = z;
		GlobalState.paused = z;
	}
	/**
	 * Returns i unchanged for 1 to 5 and 0 for anything else.
	 */
	private static int lookupCode(int i) {
		switch (i) {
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
