/*
 * Runs the back command reached through handler.task.owner and then closes the dialog. The chain
 * is followed at run time, so every link must be non-null by then.
 */
package dorrara;

public final class ExitCommand implements Task {

	private ClickHandler handler;

	public ExitCommand(final ClickHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run2() {
		this.handler.task.owner.backCommand.action.run2();
		Game.closeDialog();
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 275 - 274;
			case 2:
			return 0x2ef ^ 0x2ed;
			case 3:
			return 0x16 ^ 0x15;
			case 4:
			return 813 - 450 ^ 0x16f;
			case 5:
			return 88 - 83;
			default:
			return 970 - 970;
		}
	}
}
