/*
 * When run, sends the player's current cellCode with byte 2 through the world's sender. The
 * constructor's GameState is ignored.
 */
package dorrara;

public final class ItemAction2 implements Task {
	public ItemAction2(GameState state) {
	}

	@Override
	public final void run2() {
		Game.world.sender.sendShortByte(Game.world.player.cellCode, (byte) 2);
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
