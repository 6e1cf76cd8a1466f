/*
 * Task that reads a number typed into the input dialog and checks it against the player's gold; if
 * it fits, it sends the number with the session id and closes the dialog. Empty or negative input
 * is ignored silently, too large an amount shows the player's gold, and any exception shows table
 * entry 2.
 */
package dorrara;

public final class QuantityInputAction implements Task {
	private GameState session;
	private static final String[] strings = new String[(0x1CB ^ 0xA9) - (0x295 ^ 0x249) ^ (0x116 ^ 0x193)];

	public QuantityInputAction(GameState session) {
		this.session = session;
	}

	public final void run2() {
		String input;
		int amount;
		if ((input = Game.inputDialog.panel.getText()).equals("")) {
			return;
		} else {
			try {
				// Zero passes this check and is sent. A non-numeric string, or one outside the int
				// range, makes parseInt throw and ends in the catch.
				if ((amount = Integer.parseInt(input)) < 0) {
					return;
				}
				// With 50 gold, typing 80 shows entry 0, then 50, then entry 1; nothing is sent
				// and the dialog stays open.
				if (amount > Game.world.player.gold) {
					Game.showMessage(new StringBuffer(strings[1333 - 388 ^ 1811 - 866])
							.append(Game.world.player.gold)
							.append(strings[359 - 197 - (614 - 463) ^ (758 - 374 ^ 0x18A)]).toString());
					return;
				}

				// The dialog closes only after the send call returns; if the call throws, the
				// dialog stays open and entry 2 is shown.
				PacketSender.getInstance().sendByteShortK(this.session.id, amount);
				Game.closeDialog();
			} catch (Exception e) {
				Game.showMessage(strings[1275 - 668 - (607 - 47 ^ 0x6D)]);
			}

		}
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 630 - 184 ^ 0x1BF;
			case 2 :
				return 27 - 25;
			case 3 :
				return 738 - 735;
			case 4 :
				return 883 - 879;
			case 5 :
				return 933 - 928;
			default :
				return 0x129 ^ 0x129;
		}
	}

	// Unpacks the XOR-masked, length-prefixed string table into target starting at offset.
	private static void decodeStrings(String packed, int key, String[] target, int offset) {
		char[] chars = packed.toCharArray();

		for (int pos = 0x2D5 ^ 0x2D5; pos < chars.length; ++pos) {
			int mask;
			// Seven masks rotate by position, parsing below starts at char 0, and the static block
			// writes from index 0.
			switch (pos % (869 - 862)) {
				case 0 :
					mask = 48804 - 628;
					break;
				case 1 :
					mask = 0x4C ^ 0x1252;
					break;
				case 2 :
					mask = 61231 - 197 ^ 0x98;
					break;
				case 3 :
					mask = 0x39B ^ 0xB346;
					break;
				case 4 :
					mask = 54647 - 287 ^ 0x106;
					break;
				case 5 :
					mask = 0x13E ^ 0x1969;
					break;
				default :
					mask = 50063 - 247 ^ 0x3B;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ key ^ mask);
		}

		int pos = 304 - 269 ^ 35;
		int index = offset;

		while (pos < chars.length) {
			char length = chars[pos++];
			target[index] = new String(chars, pos, length).intern();
			pos += length;
			++index;
		}

	}

	static {
		decodeStrings("", 7113 - 47 - (876 - 456 ^ 0x1A2) ^ (0x275 ^ 0x2D4), strings,
				(0x1E ^ 0x248) - (0x24E ^ 0x18));
		Blank.fill(strings);
		int mask = 5659 - 904 << (566 - 264 ^ 0x13E) | 29098 - 712;
	}
}
