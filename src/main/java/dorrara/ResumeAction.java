/*
 * Task that runs the back command of the screen behind an updater's session and then closes the
 * dialog; ordinalOrZero returns 1 to 5 unchanged and 0 otherwise.
 */
package dorrara;

public final class ResumeAction implements Task {
	private StateUpdater updater;

	public ResumeAction(StateUpdater updater) {
		this.updater = updater;
	}

	public final void run2() {
		StateUpdater updater;
		MainMenuBuilder session;
		(session = (updater = this.updater).session).screen.backCommand.action.run2();
		Game.closeDialog();
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 320 - 319;
			case 2 :
				return 0xFC ^ 0xFE;
			case 3 :
				return 907 - 410 ^ 0x1F2;
			case 4 :
				return 0x397 ^ 0x393;
			case 5 :
				return 285 - 248 ^ 0x20;
			default :
				return 291 - 291;
		}
	}
}
