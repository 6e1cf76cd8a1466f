/*
 * A task that passes its stored string to GameMidlet.openUrl when run. The parent given to the
 * constructor is not kept.
 */
package dorrara;

import game.GameMidlet;

public final class RunMessageAction implements Task {
	private final String message;

	public RunMessageAction(ConnectAction2 parent, String value) {
		message = value;
	}

	public final void run2() {
		GameMidlet.openUrl(message);
	}

	/**
	 * The default sits after the switch here, but the result is the same: i for 1 through 5, and 0
	 * otherwise.
	 */
	private static int mapIndex(int i) {
		switch (i) {
		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
		return 0;
	}
}
