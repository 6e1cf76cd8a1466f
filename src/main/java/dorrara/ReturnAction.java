/*
 * A dialog action: when the viewed NPC's actor is found it sends that actor's slot with a byte of
 * 1, otherwise it runs the screen's close item action, and it closes the dialog either way.
 */
package dorrara;

public final class ReturnAction implements Task {

	private GameState screen;

	public ReturnAction(GameState screen) {
		this.screen = screen;
	}

	public final void run2() {
		Actor item;
		if ((item = (Actor) Game.world.findActor(Game.world.viewedNpcId)) != null) {
			Game.world.sender.sendShortByte((short) item.slot, (byte) 1);
		} else {
			this.screen.closeItem.action.run2();
		}

		Game.closeDialog();
	}

	private static int lookupValue(int code) {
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
		default:
			return 0;
		}
	}
}
