/*
 * Holds one display entry: a title, a text, three short fields and an index. The constructor
 * stores title and text. It sets hitX, hitY and hitW all to 2 when style equals strings[0], and
 * all to 3 otherwise. It also truncates index to a short. The kind, label, detail and extra
 * arguments are not stored.
 */
package dorrara;

public final class ItemInfo {

	public String title;
	public String text;
	public short hitX;
	public short hitY;
	public short hitW;
	public short index;
	public short pad;
	private static final String[] strings = new String[1];
	static {
		decodeStrings("", 38263, strings, 0);
		Blank.fill(strings);
		int seed = 29411 << 16 | 32643;
	}

	public ItemInfo(byte kind, String title, String style, String label, String detail, String text, int index, int extra) {
		this.title = title;
		this.text = text;
		// A null style throws NullPointerException here, because equals is called on it.
		if (style.equals(strings[0])) {
			this.hitX = (short) 2;
			this.hitY = (short) 2;
			this.hitW = (short) 2;
		} else {
			this.hitX = (short) 3;
			this.hitY = (short) 3;
			this.hitW = (short) 3;
		}

		// The cast keeps only the low 16 bits, so an index of 70000 is stored as 4464.
		this.index = (short) index;
		this.pad = (short) 0;
	}

	private static int constantFor(int state) {
		switch (state) {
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

	// Unpacks length-prefixed strings into holder, starting at index.
	private static void decodeStrings(String src, int key, String[] holder, int index) {
		char[] chars = src.toCharArray();

		// Unmasks each char with the key and a per-position mask (position mod 7), then splits the
		// result into length-prefixed strings.
		for (int i = 0; i < chars.length; ++i) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 46205;
				break;
			case 1:
				mask = 57345;
				break;
			case 2:
				mask = 19554;
				break;
			case 3:
				mask = 43066;
				break;
			case 4:
				mask = 13351;
				break;
			case 5:
				mask = 53593;
				break;
			default:
				mask = 18974;
				break;
			}
			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int slot = index;
		while (pos < chars.length) {
			char length = chars[pos];
			++pos;
			holder[slot] = (new String(chars, pos, length)).intern();
			pos += length;
			++slot;
		}

	}
}
