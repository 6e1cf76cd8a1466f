/*
 * When run, shows a message for its game state at position (80,120), then closes the dialog. The
 * message is built by joining the active menu's defaultHeight, as text, with the first string from
 * the table. The 33-entry table is filled once in the static initializer.
 */
package dorrara;

public final class StartGameCommand2 implements Task {

	private GameState state;
	private static final String[] STRINGS = new String[33];

	static {
		decodeStrings("", 41961, STRINGS, 0);
		Blank.fill(STRINGS);
	}

	public StartGameCommand2(GameState state) {
		this.state = state;
	}

	public final void run2() {
		GameState.showMessage(this.state, GameItem.joinLines(String.valueOf(GameState.activeMenu.defaultHeight), STRINGS[0]), 80, 120);
		Game.closeDialog();
	}

	// Unpacks the XOR-encoded, length-prefixed string table.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 1076;
				break;
			case 1:
				mask = 63674;
				break;
			case 2:
				mask = 62362;
				break;
			case 3:
				mask = 5025;
				break;
			case 4:
				mask = 58452;
				break;
			case 5:
				mask = 35365;
				break;
			default:
				mask = 52396;
				break;
			}
			// Each char is XORed with the key and a mask picked by position modulo 7; for example,
			// position 9 uses the case 2 mask.
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		// Entries are read as a length char followed by that many chars and stored in order from
		// offset, so a table with more entries than the array's 33 slots would overflow.
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
}
