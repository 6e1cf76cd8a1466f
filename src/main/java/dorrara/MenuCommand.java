/*
 * Opens a popup menu with two entries for an ItemGridPanel. Each entry pairs a
 * LyricFetcher.statusLabel label with a LyricFetcher action built for the same panel and the same
 * code, so each label matches its action. A one-slot string table, filled once by the static
 * initializer, backs getLabel.
 */
package dorrara;

import java.util.Vector;

public final class MenuCommand implements Task
{
	private final ItemGridPanel panel;

	private static final String[] strings = new String[1181 - 297 - (0x265 ^ 0x116)];
	
	public MenuCommand(final ItemGridPanel panel) {
		this.panel = panel;
	}
	
	public static String getLabel() {
		// Both halves of the index evaluate to 278, so the XOR is 0 and this reads the table's
		// only slot.
		return MenuCommand.strings[0x142 ^ 0x54 ^ (520 - 351 ^ 0x1bf)];
	}
	
	@Override
	public final void run2() {
		final Vector vector = new Vector();
		// Both constant expressions evaluate to 21, so this entry uses label 21 with action code
		// 21; the next entry uses 20 for both.
		vector.addElement(new MenuItem(LyricFetcher.statusLabel(0xa7 ^ 0xb2), new LyricFetcher(this.panel, 432 - 411)));
		vector.addElement(new MenuItem(LyricFetcher.statusLabel(0x270 ^ 0x264), new LyricFetcher(this.panel, 84 - 64)));
		// Entries keep insertion order, so 21 is listed before 20; the second argument evaluates
		// to 3.
		Game.popupMenu.setItems(vector, 0x86 ^ 0x85);
	}
	private static int validIndex(int i) {
		switch (i) {
			case 1:
			return 136 - 135;
			case 2:
			return 956 - 462 ^ 0x1ec;
			case 3:
			return 172 - 169;
			case 4:
			return 497 - 373 ^ 0x78;
			case 5:
			return 391 - 352 ^ 0x22;
			default:
			return 513 - 513;
		}
	}
	
	// XOR-decodes a packed table of length-prefixed strings into array
	private static void decodeStrings(String str, int n, final String[] array, int n2) {
		final char[] charArray = str.toCharArray();
		for (int i = 198 - 198; i < charArray.length; ++i) {
			int n3 = 0;
			// The modulus is 7, so the masks repeat every seven characters: cases 0 to 5, then
			// default for position 6.
			switch (i % (64 - 45 ^ 0x14)) {
				case 0: {
					n3 = 0x112 ^ 0x27cd;
					break;
				}
				case 1: {
					n3 = 1257 - 178;
					break;
				}
				case 2: {
					n3 = 0x2ee ^ 0x9c2;
					break;
				}
				case 3: {
					n3 = 0xc7 ^ 0x390;
					break;
				}
				case 4: {
					n3 = 0x36 ^ 0x87c2;
					break;
				}
				case 5: {
					n3 = 0x32e ^ 0x3e2;
					break;
				}
				default: {
					n3 = 0x8e ^ 0x4419;
					break;
				}
			}
			final int n4 = n3;
			charArray[i] ^= (n ^ n4);
		}
		int i = 646 - 302 ^ 0x158;
		int n5 = n2;
		// Each record is a length character followed by that many characters. A length running
		// past the buffer makes the String constructor throw, and more records than slots overflow
		// the array.
		while (i < charArray.length) {
			final int n6 = charArray[i++];
			array[n5] = new String(charArray, i, n6).intern();
			i += n6;
			++n5;
		}
	}
	
	static {
		decodeStrings("", 33449 - 616 - (1129 - 848), MenuCommand.strings, 0x135 ^ 0x330 ^ 850 - 333);
		Blank.fill(strings);
		int seed = (0x2a ^ 0x2e07) << (0x1a8 ^ 0x1b8) | 0x36 ^ 0x3a8;
	}
}
