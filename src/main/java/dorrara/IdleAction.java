/*
 * A Task whose run does nothing; the constructor takes a GameState and discards it, so instances
 * hold no state.
 */
package dorrara;

/**
 * No-op {@link Task}.
 */
public final class IdleAction implements Task {

	public IdleAction(GameState gameState) {
	}

	public final void run2() {
		/* intentionally empty */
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
