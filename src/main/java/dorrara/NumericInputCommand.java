/*
 * When run, reads the input dialog's text, parses it as an int and passes non-negative values to
 * the owner's submitValue together with this item and code. Empty text and negative numbers return
 * without any message. Any exception, including the NumberFormatException from non-numeric text,
 * shows the stored string instead.
 */
package dorrara;

public final class NumericInputCommand implements Task {

	private GameState owner;
	private final GameItem item;
	private final short code;
	private static final String[] STRINGS = new String[1];

	static {
		decodeStrings("", 24020, STRINGS, 0);
		Blank.fill(STRINGS);
	}

	public NumericInputCommand(GameState owner, GameItem item, short code) {
		this.owner = owner;
		this.item = item;
		this.code = code;
	}

	public final void run2() {
		try {
			String valueText;
			int value;
			// The empty check comes before parsing, so blank input gets no message instead of
			// falling into the catch.
			if ((valueText = Game.inputDialog.panel.getText()).equals("")) {
				return;
			}

			if ((value = Integer.parseInt(valueText)) < 0) {
				return;
			}

			this.owner.submitValue(this.item, this.code, value, true);
		} catch (Exception e) {
			Game.showMessage(STRINGS[0]);
		}

	}

	// Unpacks the XOR-encoded, length-prefixed string table.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 62865;
				break;
			case 1:
				mask = 8258;
				break;
			case 2:
				mask = 63527;
				break;
			case 3:
				mask = 63496;
				break;
			case 4:
				mask = 3918;
				break;
			case 5:
				mask = 21229;
				break;
			default:
				mask = 51992;
				break;
			}
			// Same scheme as the other tables, with this class's own seven masks and key.
			chars[i] ^= key ^ mask;
		}
		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			// A leading length char gives each entry's size; for example, length 3 takes the next
			// three chars and moves pos forward by 4 in total.
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
}
