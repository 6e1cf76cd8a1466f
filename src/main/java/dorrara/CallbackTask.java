/*
 * Sends the menu's selected item uid with code 2 and the entered amount, then closes the dialog.
 */
package dorrara;

public final class CallbackTask implements Task {

	private AmountInputTask target;
	private final int amount;

	public CallbackTask(AmountInputTask target, int amount) {
		this.target = target;
		this.amount = amount;
	}

	public final void run2() {
		MenuScreen2 gameMap = target.owner.owner.menu;
		PacketSender.getInstance().sendByteIntInt(MenuScreen2.getSelectedItem(gameMap).uid, 2, amount);
		Game.closeDialog();
	}
}
