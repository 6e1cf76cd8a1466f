/*
 * Task that replaces the shared popup menu's items with two entries, an InitAction and a
 * LoginAction, both bound to the owning ItemGridPanel and labelled from the strings table. The
 * table is filled once by the static initializer through initStrings, which unmasks the packed
 * text and splits it into length-prefixed labels.
 */
package dorrara;

import java.util.Vector;

public class SecondaryMenuBuilder implements Task {
	public SecondaryMenuBuilder(ItemGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run2() {
		Vector menu;
		(menu = new Vector()).addElement(new MenuItem(strings[0 ^ 0], new InitAction(this.owner)));
		menu.addElement(new MenuItem(strings[1 ^ 0], new LoginAction(this.owner)));
		Game.popupMenu.setItems(menu, 3);
	}

	private static int lookupCodeC(int code) {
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

	// Decodes length-prefixed strings from the packed source into the target array
	private static void initStrings(String source, int key, String[] target, int start) {
		char[] chars = source.toCharArray();

		// Every char is XORed with both the key and a mask that repeats with period 7.
		for (int pos = 0; pos < chars.length; ++pos) {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 40082 - 145 ^ 0x1f;
					break;
				case 1:
					mask = 15750 - 640;
					break;
				case 2:
					mask = 0xc6 ^ 0x5252;
					break;
				case 3:
					mask = 16842 - 177 ^ 0x112;
					break;
				case 4:
					mask = 27329 - 188;
					break;
				case 5:
					mask = 0x363 ^ 0x62e0;
					break;
				default:
					mask = 44034 - 313 ^ 0x100;
			}

			chars[pos] = (char) (chars[pos] ^ key ^ mask);
		}

		int pos = 0;

		// Segments are read until the chars run out; a length past the end makes the String
		// constructor throw, and more segments than slots overflow target.
		for (int slot = start; pos < chars.length; ++slot) {
			char length = chars[pos++];
			int next = length + pos;
			target[slot] = new String(chars, pos, length).intern();
			pos = next;
		}
	}

	public final ItemGridPanel owner;
	/**
	 * Two slots, one per menu label.
	 */
	private static final String[] strings = new String[2];

	static {
		initStrings("", 0x2f4 ^ 0x16a ^ (33485 - 405 ^ 0x1ba), strings, 0);
		char[] chars = "".toCharArray();
		Blank.fill(strings);
		int mask = 14781 - 541 << 191 - 175 | 16665 - 147 ^ 0x1b3;
	}
}
