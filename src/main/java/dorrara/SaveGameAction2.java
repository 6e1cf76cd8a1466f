package dorrara;

/**
 * Sends the entity's id together with the dialog input, then closes the dialog.
 */
public final class SaveGameAction2 implements Task {

	public SaveGameAction2(ItemListScreen2 screen, Object item) {
		this.item = item;
	}

	@Override
	public final void run2() {
		PacketSender.getInstance().sendShortString((short) ((Actor) this.item).characterId, Game.inputDialog.panel.getText());
		Game.closeDialog();
	}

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
			default:
				return 0;
		}
	}

	/** Entity the request is about */
	private final Object item;
}
