/*
 * Task that sends the server the id of the canvas's selected object, which must be an Actor or the
 * cast throws ClassCastException.
 */
package dorrara;

public final class SubmitAction implements Task {
	private GameCanvas2 game;

	public SubmitAction(GameCanvas2 game) {
		this.game = game;
	}

	public final void run2() {
		PacketSender.getInstance().sendByteL(((Actor) game.selected).id);
	}

	// Returns 1..5 unchanged, 0 for anything else.
	private static int mapIndex(int value) {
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
