/*
 * Starts a short countdown on a SelectScreen and removes its left soft command.
 */
package dorrara;

public final class ScheduleTimerCommand implements Task {

	private SelectScreen selectScreen;

	public ScheduleTimerCommand(final SelectScreen selectScreen) {
		this.selectScreen = selectScreen;
	}

	@Override
	public final void run2() {
		// 165 ^ 164 is 1, so this passes true.
		SelectScreen.setCountdownActive(this.selectScreen,  (647 - 482 ^ 0xa4) != 0);
		// The division truncates to whole seconds. At 1,000,500 ms the deadline is 1002, so the
		// actual wait is more than one and at most two seconds.
		this.selectScreen.deadline = System.currentTimeMillis() / 1000L + 2L;
		this.selectScreen.toggleSpread();
		this.selectScreen.leftCommand = null;
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 0xf ^ 0xe;
			case 2:
			return 280 - 29 ^ 0xf9;
			case 3:
			return 0x2cb ^ 0x2c8;
			case 4:
			return 226 - 178 ^ 0x34;
			case 5:
			return 0xe8 ^ 0xed;
			default:
			return 775 - 775;
		}
	}
}
