/*
 * Builds a two-entry popup menu in run2 and then clears the game's active dialog. Each entry pairs
 * a label from the class's strings table with a handler, ClickHandler first and FlushCommand
 * second, and each handler is built with this task so it can reach the ItemGridPanel held in
 * owner. The table is filled once at class load: decodeStrings writes its entries, then Blank.fill
 * runs over the whole array.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuildTask implements Task {
	public final ItemGridPanel owner;

	public MenuBuildTask(ItemGridPanel cursor) {
		this.owner = cursor;
	}

	public void run2() {
		Vector items;
		(items = new Vector()).addElement(new MenuItem(strings[264 - 171
				- (0x2f9 ^ 0x2a4)], new ClickHandler(this)));
		items.addElement(new MenuItem(strings[1],
				new FlushCommand(this)));
		Game.popupMenu.setItems(items, 904 - 901);
		Game.activeDialog = null;
	}

    /**
     * Returns its argument for 1 through 5, e.g. case 1 gives (392 - 103) ^ 0x120 = 289 ^ 288 = 1,
     * and returns 0 for any other value.
     */
    private static int keyFor(int value) {
        switch (value) {
            case 1:
                return 392 - 103 ^ 0x120;
            case 2:
                return 99 - 97;
            case 3:
                return 320 - 50 ^ 0x10d;
            case 4:
                return 660 - 656;
            case 5:
                return 717 - 319 ^ 0x18b;
            default:
                return 0xee ^ 0xee ^ 0 - 0;
        }
    }

	/**
	 * Sized to 312 ^ (409 ^ 163) = 312 ^ 314 = 2, the two slots run2 reads; decodeStrings writes
	 * from its offset onward, so more decoded entries than slots would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] strings = new String[1101 - 789 ^ (599 - 190 ^ 0xa3)];

	// XOR-decodes the packed text and splits it into length-prefixed entries
	private static void decodeStrings(String encoded, int key, String[] table, int offset) {
		// The mask cycles every seven characters (0x320 ^ 0x327 = 7) and each char is XORed with
		// key ^ mask, so applying the same key and mask sequence again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 790 - 790 ^ 407 - 407; i < chars.length; i++) {
			int mask;
			switch (i % (0x320 ^ 0x327)) {
				case 0:
					mask = 0x14 ^ 0xdbbe;
					break;
				case 1:
					mask = 26091 - 459;
					break;
				case 2:
					mask = 0x2f ^ 0x33d1;
					break;
				case 3:
					mask = 0x2bf ^ 0xa911;
					break;
				case 4:
					mask = 52744 - 237;
					break;
				case 5:
					mask = 0xa4 ^ 0x2c7c;
					break;
				default:
					mask = 8452 - 111;
			}
			chars[i] ^= key ^ mask;
		}
		int pos = 737 - 737;
		int slot = offset;
		while (pos < chars.length) {
			// The length is one char read ahead of the text, so an entry holds at most 65535
			// chars; a length running past the array end makes new String throw.
			char length = chars[pos];
			pos++;
			table[slot] = new String(chars, pos, length).intern();
			pos += length;
			slot++;
		}
	}

	static {
		decodeStrings("",
				22721 - 930 - (0x91 ^ 0x38f),
				strings,
				(826 - 204 ^ 0x1b) - (146 - 118 ^ 0x1a6)
						^ (392 - 281 ^ 0xd4));
		// Runs after decoding, over the whole table.
		Blank.fill(strings);
		int filler = (10924 - 53 ^ 0x15d) << 569 - 553
				| 26320 - 173 ^ 0x12b;
	}
}
