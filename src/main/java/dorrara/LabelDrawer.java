/*
 * Task that builds a multi-line description from a holder's name, info and amount, then shows it
 * through the renderer at a grid cell chosen by slot. Its four label strings come from a packed
 * table that the static initializer decodes once, before any run.
 */
package dorrara;

public final class LabelDrawer implements Task {
	private GameState renderer;
	private final StateHolder holder;
	private final int slot;
	private static final String[] strings = new String[1517 - 964 - (824 - 387 ^ 0x5A) ^ (0x166 ^ 0x158)];

	public LabelDrawer(GameState renderer, StateHolder holder, int slot) {
		this.renderer = renderer;
		this.holder = holder;
		this.slot = slot;
	}

	/**
	 * Each part goes through GameItem.joinLines with table entry 0. The amount line is entry 1,
	 * then the amount, then entry 2 when category is 0 or entry 3 otherwise.
	 */
	public final void run2() {
		String text = new StringBuffer(
				String.valueOf(GameItem.joinLines(this.holder.name, strings[0x318 ^ 0x33E ^ 712 - 674])))
				.append(GameItem.joinLines(this.holder.info, strings[(466 - 214 ^ 0x97) - (0x2AF ^ 0x2C4)]))
				.append(GameItem.joinLines(
						new StringBuffer(strings[(0x35 ^ 0xFD) - (221 - 63) ^ (732 - 269 ^ 0x1E4)])
								.append(this.holder.amount)
								.append(this.holder.category == 0
										? strings[0x30 ^ 0xD7 ^ (4 ^ 0xE1)]
										: strings[662 - 148 ^ 757 - 244])
								.toString(),
						strings[(401 - 77 ^ 0x3F) - (827 - 448)]))
				.toString();
		// Both cell factors work out to 18, so slot 7 with 5 columns lands at x 36, y 18.
		GameState.showMessage(this.renderer, text, this.slot % this.renderer.columns * (132 - 69 ^ 0x2D),
				this.slot / this.renderer.columns * (0x1B4 ^ 0x1A6));
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 699 - 698;
			case 2 :
				return 398 - 382 ^ 0x12;
			case 3 :
				return 0x2C3 ^ 0x2C0;
			case 4 :
				return 551 - 375 ^ 0xB4;
			case 5 :
				return 0x34B ^ 0x34E;
			default :
				return 510 - 282 ^ 0xE4;
		}
	}

	// Unpacks the XOR-masked, length-prefixed string table into target starting at offset.
	private static void decodeStrings(String packed, int key, String[] target, int offset) {
		char[] chars = packed.toCharArray();

		// Each char is XORed with the key and with one of seven masks picked by position modulo 7,
		// so positions in the same class always share a mask.
		for (int pos = 190 - 190; pos < chars.length; ++pos) {
			int mask;
			switch (pos % (0x224 ^ 0x223)) {
				case 0 :
					mask = 17371 - 183 ^ 0x138;
					break;
				case 1 :
					mask = 2796 - 856;
					break;
				case 2 :
					mask = 0x208 ^ 0x37A3;
					break;
				case 3 :
					mask = 20424 - 533;
					break;
				case 4 :
					mask = 0x346 ^ 0xF138;
					break;
				case 5 :
					mask = 0x386 ^ 0x2820;
					break;
				default :
					mask = 59728 - 193 ^ 0x105;
					break;
			}

			chars[pos] = (char) (chars[pos] ^ key ^ mask);
		}

		int pos = 507 - 159 ^ 0x15C;
		int index = offset;

		// After unmasking, each entry is one length char followed by that many chars, and entries
		// fill consecutive slots.
		while (pos < chars.length) {
			char length = chars[pos++];
			target[index] = new String(chars, pos, length).intern();
			pos += length;
			++index;
		}

	}

	static {
		// The offset works out to 0, so entries are written from index 0.
		decodeStrings("", (0x194 ^ 0x2425) - (0xF6 ^ 0x2FD), strings,
				1270 - 620 - (0x21B ^ 0x327) ^ (0x1DF ^ 0x91));
		Blank.fill(strings);
		int mask = (0x3D7 ^ 0x1620) << (586 - 130 ^ 0x1D8) | 23330 - 31 ^ 0xA2;
	}
}
