/*
 * Task that sends the world to the player's nextLevel, sets the player's active flag to 0, and
 * clears Game.activeDialog; the constructor ignores its owner.
 */
package dorrara;

public final class ExitAction implements Task {
	public ExitAction(StartMenuAction owner) {
	}

	private static int indexOrZero(int value) {
		switch (value) {
		case 0:
		default:
			return 0;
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
	}

	public final void run2() {
		Game.world.sender.goToLevel((int) Game.world.player.nextLevel);
		Game.world.player.active = (byte) 0;
		Game.activeDialog = null;
	}
}
