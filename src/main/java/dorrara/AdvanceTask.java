/*
 * Task whose run2 passes its stored GameState to GameState.advance.
 */
package dorrara;

public final class AdvanceTask implements Task {

	private GameState owner;

	public AdvanceTask(GameState owner) {
		this.owner = owner;
	}

	public final void run2() {
		GameState.advance(this.owner);
	}

	/**
	 * Returns 1 to 5 unchanged; any other code gives 0.
	 */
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
		}
		return 0;
	}
}
