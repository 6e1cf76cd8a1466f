/*
 * Task that, when run, calls stop on the game state it was built with.
 */
package dorrara;

public final class StopAction implements Task {
	private GameState game;

	public StopAction(GameState game) {
		this.game = game;
	}

	public final void run2() {
		game.stop();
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
