/*
 * Opens the shared ItemGridPanel for a settings screen in mode 1 and titles it with a string that
 * loadStrings decodes in the static initialiser.
 */
package dorrara;

public final class SettingsAction2 implements Task {

	private GameScreen settings;

	public SettingsAction2(GameScreen settings) {
		this.settings = settings;
	}

	public final void run2() {
		ItemGridPanel.getInstance().activate(this.settings);
		ItemGridPanel.getInstance().setMode((byte) 1, false);
		ItemGridPanel.getInstance().title = messages[0];
	}

	private static int lookupValue(int code) {
		switch (code) {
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

	private static final String[] messages = new String[1];

	static {
		loadStrings("", 14535, messages, 0);
		Blank.fill(messages);
		int mixed = 16358 << 16 | 6105;
	}
	
	// Decodes a packed string table: each entry is a length char followed by its characters
	private static void loadStrings(String source, int key, String[] out, int offset) {
		char[] chars = source.toCharArray();

		int length;
		for (length = 0; length < chars.length; ++length) {
			// Each char is XORed with key and one of seven constants chosen by its index modulo 7,
			// so the pattern repeats every seven chars.
			chars[length] ^= key ^ (length % 7 == 0 ? 5782 : (length % 7 == 1 ? 61834 : (length % 7 == 2 ? 33259 : (length % 7 == 3 ? 5897 : (length % 7 == 4 ? 12610 : (length % 7 == 5 ? 5802 : 62269))))));
		}
		int pos;
		// The update clause stores each entry after the body has advanced pos, so pos minus length
		// is where its characters start: a length of 2 at pos 0 moves pos to 3 and stores chars 1
		// and 2.
		for (pos = 0; pos < chars.length; out[offset++] = (new String(chars, pos - length, length)).intern()) {
			pos += (length = chars[pos]) + 1;
		}

	}
}
