package dorrara;

public final class CallbackTask implements Task {

	private AmountInputTask target;
	private final int code;

	public CallbackTask(AmountInputTask target, int code) {
		this.target = target;
		this.code = code;
	}

	public final void run2() {
		MenuScreen2 gameMap = target.owner.owner.menu;
		PacketSender.getInstance().sendByteIntInt(MenuScreen2.getSelectedItem(gameMap).uid, 2, code);
		Game.closeDialog();
	}
}
