/*
 * Defers a full game clear: when run, it passes its stored GameState to GameState.clearGame, so
 * the clear happens at execution time rather than at construction.
 */
package dorrara;

public final class ClearGameCommand implements Task {

	private GameState state;

	public ClearGameCommand(final GameState state) {
		this.state = state;
	}

	@Override
	public final void run2() {
		GameState.clearGame(this.state);
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 920 - 919;
			case 2:
			return 0x38d ^ 0x38f;
			case 3:
			return 449 - 29 ^ 0x1a7;
			case 4:
			return 564 - 560;
			case 5:
			return 0x347 ^ 0x342;
			default:
			return 444 - 444;
		}
	}
}
