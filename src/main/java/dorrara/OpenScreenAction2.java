/*
 * Task that opens the shared input dialog with a prompt from its string table, a
 * QuantityInputCommand bound to this task and its index, the values 3 and 10, and true, then makes
 * that dialog the active one. The string table is filled once in the static initializer.
 */
package dorrara;

public final class OpenScreenAction2 implements Task {
	private final int index;
	private static final String[] TEXTS = new String[1];

	static {
		decode("", 53406, TEXTS, 0);
		Blank.fill(TEXTS);
		int i = 29758 << 16 | 20245;
	}

	public OpenScreenAction2(GameState state2, int index) {
		this.index = index;
	}

	public final void run2() {
		Game.inputDialog.init(TEXTS[0], new QuantityInputCommand(this, index), 3, 10, true);
		// Screens such as BoardScreen check activeDialog for null in tick, so they stop scrolling
		// while this dialog is active.
		Game.activeDialog = Game.inputDialog;
	}

	// Returns 1..5 unchanged, 0 for anything else.
	private static int mapIndex(int value) {
		switch (value) {
		case 1:
			return 1;
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		default:
			return 0;
		}
	}

	// Unpacks the length-prefixed strings of the encoded table into out, starting at offset.
	private static void decode(String encoded, int key, String[] out, int offset) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 53840;
				break;
			case 1:
				mask = 6795;
				break;
			case 2:
				mask = 18335;
				break;
			case 3:
				mask = 35381;
				break;
			case 4:
				mask = 34725;
				break;
			case 5:
				mask = 42171;
				break;
			default:
				mask = 37115;
				break;
			}
			// The mask depends on the char's position modulo 7 and is XORed together with the key.
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			// The unmasked first char of each record holds its length.
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
