/*
 * Opens a dialog whose title comes from the class's one-slot strings table and whose body lists
 * the texts of the SelectScreen given to the constructor. Game.showDialog also receives a
 * DialogRequestTask and a RefreshAction5, each built with this task so they can reach screen.
 */
package dorrara;

public final class ShowDialogTask implements Task {
	public final SelectScreen  screen;

	public ShowDialogTask(SelectScreen screen) {
		this.screen = screen;
	}

	public void run2() {
		// Title index is (494 ^ 325) - (0x318 ^ 0x3b3) = 171 - 171 = 0.
		Game.showDialog(strings[(606 - 112 ^ 0x145)
				- (0x318 ^ 0x3b3)], screen.texts,
				new DialogRequestTask(this),
				new RefreshAction5(this));
	}

	/**
	 * Returns its argument for 1 through 5 and 0 for anything else.
	 */
	private static int keyFor(int value) {
		switch (value) {
			case 1:
				return 0x29e ^ 0x29f;
			case 2:
				return 0x97 ^ 0x95;
			case 3:
				return 382 - 179 ^ 0xc8;
			case 4:
				return 0x15c ^ 0x158;
			case 5:
				return 0x31c ^ 0x319;
			default:
				return 504 - 504 ^ 693 - 693;
		}
	}

	/**
	 * Size is (176 ^ 8) - (471 ^ 352) = 184 - 183 = 1.
	 */
	private static final String[] strings = new String[(249 - 73 ^ 8) - (838 - 367 ^ 0x160)];

	// XOR-decodes the packed text and splits it into length-prefixed entries
	private static void decodeStrings(String encoded, int key, String[] table, int offset) {
		char[] chars = encoded.toCharArray();
		for (int i = 868 - 868 ^ 1019 - 1019; i < chars.length; i++) {
			int mask;
			switch (i % (1005 - 998)) {
				case 0:
					mask = 29937 - 244 ^ 0x16;
					break;
				case 1:
					mask = 0x56 ^ 0x25f9;
					break;
				case 2:
					mask = 28030 - 334;
					break;
				case 3:
					mask = 1740 - 226 ^ 0x1e1;
					break;
				case 4:
					mask = 62435 - 342;
					break;
				case 5:
					mask = 22237 - 967;
					break;
				default:
					mask = 65276 - 423 ^ 0xd7;
			}
			// Masks repeat every seven characters, so the key ^ mask pattern restarts at every
			// seventh char.
			chars[i] ^= key ^ mask;
		}
		int pos = 756 - 756;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			table[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}

	static {
		decodeStrings("", 48478 - 240 - (987 - 821) ^ (0x1a8 ^ 0x22), strings, 0x109 ^ 0x188 ^ (378 - 351 ^ 0x9a));
		Blank.fill(strings);
		int filler = (0x206 ^ 0x6a61) << (703 - 223 ^ 0x1f0) | 9845 - 122 ^ 0xeb;
	}
}
