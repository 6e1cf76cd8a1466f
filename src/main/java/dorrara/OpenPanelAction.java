/*
 * A Task that, when the owner canvas's focused element is a TimedLabel with a sprite, opens a
 * confirmation with a message from the static strings table and a GameAction holding this task and
 * that label. The table is filled once in the static initializer by decodeStrings, and Blank.fill
 * is then applied to it.
 */
package dorrara;

public final class OpenPanelAction implements Task {
	public OpenPanelAction(GameCanvas2 owner) {
		this.owner = owner;
	}

	public final void run2() {
		TimedLabel carousel;
		// The cast assumes any non-null focus is a TimedLabel, otherwise ClassCastException is
		// thrown; with no focus or no sprite, run2 does nothing.
		if ((this.owner.focused != null)
				&& ((carousel = (TimedLabel) this.owner.focused).sprite != null))
			Game.showConfirm(strings[102 - 100 ^ (0xe1 ^ 0xe3)], new GameAction(this, carousel));
	}

	private static final String[] strings = new String[(0xd4 ^ 0x398) - (0x201 ^ 0x14a)];

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x171 ^ 0x170;
		case 2:
			return 0x1e6 ^ 0x1e4;
		case 3:
			return 539 - 536;
		case 4:
			return 864 - 860;
		case 5:
			return 756 - 324 ^ 0x1b5;
		}
		return 216 - 93 ^ 0x7b;
	}

	// Unpacks length-prefixed strings from the encoded table into the target array.
	private static void decodeStrings(String encoded, int key,
			String[] target, int offset) {
		char[] chars = encoded.toCharArray();
		for (int i = 500 - 66 ^ 0x1b2; i < chars.length; i++) {
			int j = 0;
			switch (i % (562 - 113 ^ 0x1c6)) {
			case 0:
				j = 0x11c ^ 0x5159;
				break;
			case 1:
				j = 3100 - 999;
				break;
			case 2:
				j = 0x273 ^ 0xe94a;
				break;
			case 3:
				j = 36684 - 98 ^ 0x12c;
				break;
			case 4:
				j = 18350 - 577;
				break;
			case 5:
				j = 60113 - 22 ^ 0x175;
				break;
			default:
				j = 30247 - 409;
			}
			chars[i] = ((char) (chars[i] ^ j ^ key));
		}
		int i = 924 - 924;
		for (int j = offset; i < chars.length; j++) {
			int k = chars[(i++)];
			target[j] = new String(chars, i, k).intern();
			i += k;
		}
	}

	public final GameCanvas2 owner;

	static {
		decodeStrings(
				"",
				45558 - 415 - (383 - 44 ^ 0x15c), strings,
				(190 - 47 ^ 0x1e2) - (587 - 142 ^ 0x99) ^ (189 - 22 ^ 0xee));

		Blank.fill(strings);
		int i = 22439 - 523 << (567 - 462 ^ 0x79) | 1815 - 43 ^ 0x159;
	}
}
