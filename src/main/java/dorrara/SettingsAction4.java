/*
 * Opens the shared ItemGridPanel over the given GameScreen in mode 0 and sets its title to
 * strings[0]. The title comes from a table that the static block fills once when the class loads.
 */
package dorrara;

public final class SettingsAction4 implements Task {
	private GameScreen settings;

	public SettingsAction4(GameScreen s) {
		this.settings = s;
	}

	@Override
	public final void run2() {
		ItemGridPanel.getInstance().activate(this.settings);
		ItemGridPanel.getInstance().setMode((byte) 0, false);
		ItemGridPanel.getInstance().title = strings[0];
	}

	/**
	 * Returns i when it is 1 to 5 and 0 for any other value, so 7 gives 0.
	 */
	private static int indexOrZero(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}

	// XOR-decodes length-prefixed strings into out, starting at offset.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		// Each char is XORed with the key and one of seven masks picked by its position mod 7, so
		// position 8 uses the mask for case 1.
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 7122;
					break;
				case 1:
					mask = 43155;
					break;
				case 2:
					mask = 14327;
					break;
				case 3:
					mask = 38720;
					break;
				case 4:
					mask = 33139;
					break;
				case 5:
					mask = 36945;
					break;
				default:
					mask = 41466;
					break;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}

	private static final String[] strings = new String[1];
	static {
		decodeStrings("", 36843, strings, 0);
		Blank.fill(strings);
		int i = 0x1b39680e;
	}
}
