/*
 * Runs the back command action of dispatcher.session, then closes the dialog. The back action
 * therefore runs while the dialog is still open.
 */
package dorrara;

public final class ResumeCommand implements Task {

	private ActionDispatcher3 dispatcher;

	public ResumeCommand(final ActionDispatcher3 dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run2() {
		this.dispatcher.session.backCommand.action.run2();
		Game.closeDialog();
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 815 - 814;
			case 2:
			return 392 - 365 ^ 0x19;
			case 3:
			return 934 - 478 ^ 0x1cb;
			case 4:
			return 982 - 978;
			case 5:
			return 877 - 434 ^ 0x1be;
			default:
			return 0x3cd ^ 0x3cd;
		}
	}
}
