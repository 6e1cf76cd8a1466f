/*
 * Shows the single string from its table as a game message when run. The table is filled once in
 * the static initializer, and the constructor argument is ignored.
 */
package dorrara;

public final class MessageCommand implements Task {

	private static final String[] STRINGS = new String[1];

	static {
		decodeStrings("", 16220, STRINGS, 0);
		Blank.fill(STRINGS);
	}

	public MessageCommand(ConfirmAction3 confirmAction3) { }
	public final void run2() {
		Game.showMessage(STRINGS[0]);
	}

	// Unpacks the XOR-encoded, length-prefixed string table.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 57911;
				break;
			case 1:
				mask = 7184;
				break;
			case 2:
				mask = 14441;
				break;
			case 3:
				mask = 9226;
				break;
			case 4:
				mask = 35339;
				break;
			case 5:
				mask = 141;
				break;
			default:
				mask = 41504;
				break;
			}
			// Each char is XORed with the key and with one of seven masks chosen by position
			// modulo 7, so positions 0, 7 and 14 share a mask.
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			// Each entry is a length char followed by that many chars. Entries are stored from
			// offset onward, so out needs room for every entry.
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
}
