/*
 * Task that, when run, shows a message taken from its string table and sends the server the
 * character id of the entry currently selected in the login state's item list, with the byte 2.
 * The string table is filled once, by decode in the static initializer, before any instance can
 * run.
 */
package dorrara;

public final class ActionOwnerRun implements Task {
	private LoginStateTask context;
	private static final String[] TEXTS = new String[1];

	static {
		decode("", 55655, TEXTS, 0);
		Blank.fill(TEXTS);
		int i = 16948 << 16 | 12452;
	}

	public ActionOwnerRun(LoginStateTask context) {
		this.context = context;
	}

	public final void run2() {
		Game.showMessage(TEXTS[0], true);
		// The entry comes from the nested context's selectedIndex, which nothing here checks, so
		// an index outside items throws ArrayIndexOutOfBoundsException.
		PacketSender.getInstance().sendIntWithByte(context.context.items[context.context.selectedIndex].characterId, 2);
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
				mask = 48778;
				break;
			case 1:
				mask = 49603;
				break;
			case 2:
				mask = 37150;
				break;
			case 3:
				mask = 31374;
				break;
			case 4:
				mask = 2558;
				break;
			case 5:
				mask = 55503;
				break;
			default:
				mask = 61409;
				break;
			}
			// Each char is XORed with the key and with one of seven masks chosen by its position
			// modulo 7, so positions 1 and 8 share a mask.
			chars[pos] ^= key ^ mask;
		}
		int pos = 0;
		int slot = offset;
		while (pos < chars.length) {
			// After unmasking, the first char of each record is its length, so out needs one free
			// slot past offset for every record.
			char length = chars[pos];
			pos++;
			out[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}
}
