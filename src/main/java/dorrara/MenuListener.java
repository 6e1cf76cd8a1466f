/*
 * A Task built from a SelectScreen that it does not keep.
 */
package dorrara;

public final class MenuListener implements Task {
	public MenuListener(SelectScreen screen) {
	}

	public final void run2() {
	}

	/**
	 * Values 1 to 5 each pick their own constant; any other value falls to the final one.
	 */
	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 366 - 166 ^ 0xc9;
		case 2:
			return 0x223 ^ 0x221;
		case 3:
			return 419 - 130 ^ 0x122;
		case 4:
			return 304 - 109 ^ 0xc7;
		case 5:
			return 0x1e6 ^ 0x1e3;
		}
		return 253 - 38 ^ 0xd7;
	}
}
