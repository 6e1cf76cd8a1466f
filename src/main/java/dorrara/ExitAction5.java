/*
 * When run, closes the game world. The GameCanvas2 passed to the constructor is not stored.
 */
package dorrara;

public final class ExitAction5 implements Task {
	public ExitAction5(GameCanvas2 canvas) {
	}

	@Override
	public final void run2() {
		Game.world.close();
	}

	private static int constantFor(int state) {
		switch (state) {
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
