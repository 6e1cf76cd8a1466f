/*
 * Holds a type and level pair with a timer that starts at -1. Its static five-entry label table
 * has an empty slot 0, and slots 1 to 4 are copied from decoded labels. drawLabel shows one of
 * these labels as floating text at a point, and it skips index 0.
 */
package dorrara;

public final class StringTable2 {
	public int type;
	public byte level;
	public static final String labels[] = new String[5];
	/**
	 * Starts at -1 whichever constructor is used, since the no-argument one sets nothing.
	 */
	public int timer = -1;
	private static final String[] encodedLabels = new String[4];

	public StringTable2(int type, byte level) {
		this.type = type;
		this.level = level;
	}

	public StringTable2() {
	}

	public static void drawLabel(byte index, int x, int y) {
		// Index 0 (the empty slot) and negative bytes are skipped; an index above 4 throws
		// ArrayIndexOutOfBoundsException.
		if (index > 0) {
			Game.world.addFloatingText(labels[index], 0, x, y, 1, -2);
		}
	}

	static {
		// The decode must run before the copy below, so slots 1 to 4 pick up the decoded values.
		decodeStrings("", 24008, encodedLabels, 0);
		String empty = "";
		char[] chars = empty.toCharArray();
		Blank.fill(encodedLabels);

		String[] table = labels;
		// Slot 0 stays empty, so drawLabel can treat 0 as "no label".
		table[0] = "";
		table[1] = encodedLabels[0];
		table[2] = encodedLabels[1];
		table[3] = encodedLabels[2];
		table[4] = encodedLabels[3];
		
		int seed = 1321 << 16 | 16078;
	}

	/**
	 * The cases are listed out of order, but it still returns i for 1 through 5 and 0 for any
	 * other value.
	 */
	private static int mapCode(int i) {
		switch (i) {
		default:
			return 0;

		case 5: // '\005'
			return 5;

		case 4: // '\004'
			return 4;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;
		}
	}

	// Entries are stored as a length char followed by that many chars, XOR-masked by position.
	private static final void decodeStrings(String s, int key, String[] out,
			int count) {
		// Masks cycle every 7 chars and are combined with key. The decoded chars are read as
		// length-prefixed entries and stored from index count.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 26227;
				break;
			case 1:
				mask = 24891;
				break;
			case 2:
				mask = 15031;
				break;
			case 3:
				mask = 40707;
				break;
			case 4:
				mask = 6778;
				break;
			case 5:
				mask = 42789;
				break;
			default:
				mask = 20392;
				break;
			}
			chars[i] ^= key ^ mask ;
		}

		int offset = 0;
		int index = count;
		while (offset < chars.length) {
			int len = chars[offset++];
			out[index++] = new String(chars, offset, len).intern();
			offset += len;
		}
	}
}
