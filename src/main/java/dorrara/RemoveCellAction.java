/*
 * Task that asks the server to remove a cell by sending its altCode with byte 0, shows a message
 * from its string table, and then drops the entry at index from the board's item vector.
 */
package dorrara;

public final class RemoveCellAction implements Task {
	private GameState board;
	private final ItemData cell;
	private final int index;
	private static final String[] TEXTS = new String[1];

	static {
		decode("", 40666, TEXTS, 0);
		Blank.fill(TEXTS);
		int i = 1586 << 16 | 5568;
	}

	public RemoveCellAction(GameState board, ItemData cell, int index) {
		this.board = board;
		this.cell = cell;
		this.index = index;
	}

	public final void run2() {
		PacketSender.getInstance().sendShortByteD(cell.altCode, (byte) 0);
		Game.showMessage(TEXTS[0], true);
		// index is fixed when the task is built, so if the vector has shrunk since then, another
		// entry is removed or removeElementAt throws ArrayIndexOutOfBoundsException.
		board.items.removeElementAt(index);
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
				mask = 5787;
				break;
			case 1:
				mask = 47648;
				break;
			case 2:
				mask = 12157;
				break;
			case 3:
				mask = 15483;
				break;
			case 4:
				mask = 48272;
				break;
			case 5:
				mask = 59200;
				break;
			default:
				mask = 1229;
				break;
			}
			// Each char is unmasked with the key and with one of seven position-based masks, where
			// position modulo 7 picks the mask.
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
