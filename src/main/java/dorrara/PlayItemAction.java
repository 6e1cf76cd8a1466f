/*
 * Task that sends, through the world screen's sender, the code of the labeled value at the game
 * state's selected index, together with byte 0.
 */
package dorrara;

public final class PlayItemAction implements Task {
	private GameState state;

	public PlayItemAction(GameState state) {
		this.state = state;
	}

	public final void run2() {
		// The cast to short wraps codes above 32767, so 40000 is sent as -25536.
		Game.world.sender.sendShortByte(
				(short) ((LabeledValue) Actor.labeledValues.elementAt(state.selectedIndex)).code,
				(byte) 0);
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
