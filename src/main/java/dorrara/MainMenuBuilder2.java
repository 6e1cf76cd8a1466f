/*
 * Task that fills the shared popup menu with six entries, each pairing a label from the strings
 * table with a task bound to the same ItemGridPanel. The labels are prepared once in the static
 * initializer by initStrings, which unmasks the packed text and splits it into length-prefixed
 * strings; isDebugMode is also set there.
 */
package dorrara;

import java.util.Vector;

public class MainMenuBuilder2 implements Task {
	public static boolean isDebugMode;

	public MainMenuBuilder2(ItemGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run2() {
		Vector menu;
		(menu = new Vector()).addElement(new MenuItem(strings[0], new MenuBuilder3(this.owner)));
		menu.addElement(new MenuItem(strings[1], new PanelOptionAction(this.owner)));
		menu.addElement(new MenuItem(strings[2], new MenuBuilder2(this.owner)));
		menu.addElement(new MenuItem(strings[3], new MainMenuCommand(this.owner)));
		menu.addElement(new MenuItem(strings[4], new SecondaryMenuBuilder(this.owner)));
		menu.addElement(new MenuItem(strings[5], new OpenScreenAction(this.owner)));
		// The list goes to the popup menu in insertion order, so label i always sits beside the
		// i-th task.
		Game.popupMenu.setItems(menu, 3);
	}

	private static int mapCode(int code) {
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

		// Each char is XORed with the key and with one of seven masks picked by position modulo 7,
		// so the mask sequence repeats every seven chars.
		for (int pos = 0; pos < chars.length; ++pos) {
			int mask;
			switch (pos % 7) {
			case 0:
				mask = 0x2b4 ^ 0x8abb;
				break;
			case 1:
				mask = 63557 - 419;
				break;
			case 2:
				mask = 65219 - 42;
				break;
			case 3:
				mask = 52805 - 88 ^ 0x3c;
				break;
			case 4:
				mask = 46039 - 105 ^ 0x28;
				break;
			case 5:
				mask = 4947 - 192 ^ 0x1ce;
				break;
			default:
				mask = 45914 - 797;
			}

			chars[pos] = (char) (chars[pos] ^ key ^ mask);
		}

		int pos = 0;

		// After unmasking, each segment is one char holding its length followed by that many
		// chars; lengths 3 then 2 fill slots start and start + 1.
		for (int slot = start; pos < chars.length; ++slot) {
			char length = chars[pos++];
			int next = length + pos;
			// intern() makes each label share storage with any equal string constant.
			target[slot] = new String(chars, pos, length).intern();
			pos = next;
		}

	}

	public final ItemGridPanel owner;
	private static final String[] strings = new String[6];

	static {
		initStrings("", (0x2fb ^ 0x7fbf) - (0x12a ^ 0x291), strings, 0);
		char[] chars = "".toCharArray();
		Blank.fill(strings);
		int mask = 14576 - 281 << 675 - 659 | 18766 - 732;
		// 848 - 488 is 360, which equals 0x168, so the XOR gives 0 and isDebugMode starts false.
		isDebugMode = (848 - 488 ^ 0x168) != 0;
	}
}
