/*
 * Calls setEnabled(false) on the GameCanvas2 it holds when run, for use as a command action.
 */
package dorrara;

public final class ToggleAction3 implements Task {
	private GameCanvas2 settings;

	public ToggleAction3(GameCanvas2 s) {
		this.settings = s;
	}

	@Override
	public final void run2() {
		this.settings.setEnabled(false);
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
