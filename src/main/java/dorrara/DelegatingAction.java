/*
 * A Task that keeps one GameState, set in the constructor, and passes it to the static
 * GameState.process each time it runs.
 */
package dorrara;

/**
 * {@link Task} that forwards to {@link GameState#process(GameState)}.
 */
public final class DelegatingAction implements Task {
	private GameState game;

	public DelegatingAction(GameState game) {
		this.game = game;
	}

	public final void run2() {
		GameState.process(this.game);
	}

	private static int lookupCode(int value) {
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
