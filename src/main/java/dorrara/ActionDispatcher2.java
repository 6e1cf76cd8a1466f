package dorrara;

/**
 * {@link Task} that sends the text of a field through the sender and then
 * updates the game state.
 */
public final class ActionDispatcher2 implements Task {
	private GameCanvas2 game;
	private final TextField source;

	public ActionDispatcher2(GameCanvas2 game, TextField source) {
		this.game = game;
		this.source = source;
	}

	public final void run2() {
		this.game.sender.sendUTFF(this.source.getText());
		Game.world.update();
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
