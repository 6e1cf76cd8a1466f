/*
 * Pauses the GameState it was built with when run, for use as a command action.
 */
package dorrara;

public final class PauseAction implements Task {
	private GameState game;

	public PauseAction(GameState gs) {
		this.game = gs;
	}

	@Override
	public final void run2() {
		this.game.pause();
	}

	private static int indexOrZero(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}

}
