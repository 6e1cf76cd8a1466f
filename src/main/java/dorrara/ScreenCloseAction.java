/*
 * A task that holds a screen and closes it when run, so a close can be handed around as a Task.
 */
package dorrara;

public final class ScreenCloseAction implements Task {
	private GameState screen;

	public ScreenCloseAction(GameState baseScreen) {
		screen = baseScreen;
	}

	public final void run2() {
		screen.close();
	}

	private static int mapIndex(int i) {
		switch (i) {
		default:
			return 0;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
	}
}
