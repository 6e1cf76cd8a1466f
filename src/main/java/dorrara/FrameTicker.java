/*
 * Task whose run only asks its menu to load details; ordinalOrZero returns 1 through 5 unchanged
 * and 0 for any other value.
 */
package dorrara;

public final class FrameTicker implements Task {
	private OptionMenu menu;

	public FrameTicker(OptionMenu menu) {
		this.menu = menu;
	}

	public final void run2() {
		this.menu.loadDetails();
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 588 - 466 ^ 0x7B;
			case 2 :
				return 374 - 253 ^ 0x7B;
			case 3 :
				return 187 - 184;
			case 4 :
				return 0x2FD ^ 0x2F9;
			case 5 :
				return 0x364 ^ 0x361;
			default :
				return 0x88 ^ 0x88;
		}
	}
}
