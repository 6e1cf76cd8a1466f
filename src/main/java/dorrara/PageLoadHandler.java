/*
 * While the owner still has pages after its current index, asks the player to confirm with a
 * prompt from this class's string table. It passes a SelectionRefresher that wraps this handler as
 * the action to run on confirm.
 */
package dorrara;

public final class PageLoadHandler implements Task {

	public final GameState owner;

	private static final String[] strings = new String[1];
	static {
		// unpacks the string table
		decodeStrings("", 63176, strings, 0);
		Blank.fill(strings);
		int mask = 0x1c18313d;
	}

	public PageLoadHandler(GameState owner) {
		this.owner = owner;
	}

	public final void run2() {
		// Once pageIndex has reached pages.size(), the call does nothing.
		if (owner.pageIndex < owner.pages.size()) {
			Game.showConfirm(strings[0],
					new SelectionRefresher(this));
		}
	}

	private static int mapLoadIndex(int i) {
		switch (i) {
		case 0:
			return 0;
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
		}
		return 0;
	}

	/**
	 * Each character is XOR-ed with hexKey and one of seven key parts picked by its position
	 * modulo 7. The text is then read as length-prefixed entries into out, starting at startIdx.
	 */
	private static void decodeStrings(String src, int hexKey, String[] out,
			int startIdx) {
		char[] chars = src.toCharArray();
		for (int pos = 0; pos < chars.length; ++pos) {
			int keyPart;
			switch (pos % 7) {
			case 0:
				keyPart = 22736;
				break;
			case 1:
				keyPart = 2255;
				break;
			case 2:
				keyPart = 51613;
				break;
			case 3:
				keyPart = 3432;
				break;
			case 4:
				keyPart = 53291;
				break;
			case 5:
				keyPart = 9335;
				break;
			default:
				keyPart = 38946;
				break;
			}
			chars[pos] = (char) (hexKey ^ chars[pos] ^ keyPart);
		}
		// each entry is a length character followed by that many characters
		int pos2 = 0, idx = startIdx;
		while (pos2 < chars.length) {
			int length = chars[pos2++];
			out[idx] = new String(chars, pos2, length).intern();
			pos2 += length;
			++idx;
		}
	}
}
