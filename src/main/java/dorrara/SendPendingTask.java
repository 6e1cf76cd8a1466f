/*
 * Sends the text typed into the game's input dialog, showing a message before sending. The
 * constructor ignores its SetupScreen argument, so the task holds no state, and the message comes
 * from a one-slot strings table filled when the class loads.
 */
package dorrara;

public final class SendPendingTask implements Task {
	public SendPendingTask(SetupScreen s) {

	}

	public void run2() {
		String d;
		// Empty text skips both the message and the send; getText must return non-null, since
		// equals is called on its result.
		if (!(d = Game.inputDialog.panel.getText()).equals("")) {
			// Index is (0x320 ^ 0x14d) - 621 = 621 - 621 = 0.
			Game.showMessage(strings[(0x320 ^ 0x14d)
					- (1407 - 786)]);
			// Both numeric arguments are 0: (byte) (0x166 ^ 0x166) and 170 ^ 0xaa.
			PacketSender.getInstance().sendStringTyped(d, (byte) (0x166 ^ 0x166),
					610 - 440 ^ 0xaa);
		}
	}

	/**
	 * Returns its argument for 1 through 5 and 0 for anything else.
	 */
	private static int keyFor(int value) {
		switch (value) {
			case 1:
				return 179 - 121 ^ 0x3b;
			case 2:
				return 0x234 ^ 0x236;
			case 3:
				return 0x1af ^ 0x1ac;
			case 4:
				return 0x15f ^ 0x15b;
			case 5:
				return 812 - 807 ^ 0;
			default:
				return 0x19a ^ 0x19a;
		}
	}

	/**
	 * Size is (710 ^ 590) - (66 ^ 197) = 136 - 135 = 1.
	 */
	private static final String[] strings = new String[(0x2c6 ^ 0x24e) - (395 - 329 ^ 0xc5)];

	// XOR-decodes the packed text and splits it into length-prefixed entries
	private static void decodeStrings(String encoded, int key, String[] table, int offset) {
		char[] chars = encoded.toCharArray();
		for (int i = 24 - 24; i < chars.length; i++) {
			int mask;
			switch (i % (602 - 448 ^ 0x9d)) {
				case 0:
					mask = 0x326 ^ 0xdd28;
					break;
				case 1:
					mask = 7318 - 290;
					break;
				case 2:
					mask = 34879 - 97;
					break;
				case 3:
					mask = 10831 - 713;
					break;
				case 4:
					mask = 14331 - 438 ^ 0x3f;
					break;
				case 5:
					mask = 52625 - 300 ^ 0x63;
					break;
				default:
					mask = 59656 - 371 ^ 0x105;
			}
			// Masks repeat every seven characters, since 154 ^ 0x9d = 7.
			chars[i] ^= key ^ mask;
		}
		int pos = 493 - 493 ^ 440 - 440;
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
		decodeStrings("", (0x12e ^ 0x1dcb) - (0x2ad ^ 0x209) ^ (581 - 301 ^ 0xd2), strings, (0x3b1 ^ 0x25a) - (517 - 466 ^ 0x53) ^ 1040 - 645);
		Blank.fill(strings);
		int filler = (0x3a3 ^ 0x75e5) << (0xb1 ^ 0xa1) | 0x166 ^ 0x3f19;
	}
}
