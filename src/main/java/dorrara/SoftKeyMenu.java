/*
 * Base for screens with up to three soft-key commands along the bottom edge. paint draws their
 * labels, a status icon and a shared top-centre image. handleInput first lets a tap on that image
 * toggle full-screen mode or open a popup, then maps a short tap or a key to the left, right or
 * centre command's action.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SoftKeyMenu {
	public void paint(Graphics graphics) {
		Game.resetClip(graphics);
		// All labels share the row at screenHeight minus BaseScreen2.defaultHeight; left starts at
		// x 5, rightCommand is placed at centerX and centerCommand at screenWidth minus 5.
		if (this.leftCommand != null)
			BitmapFont.menuFont.drawString(graphics, this.leftCommand.label, 6 ^ 3,
					Game.screenHeight - BaseScreen2.defaultHeight, 0);
		if (this.rightCommand != null)
			BitmapFont.menuFont.drawString(graphics, this.rightCommand.label, Game.centerX,
					Game.screenHeight - BaseScreen2.defaultHeight, 7 - 5);
		if (this.centerCommand != null)
			BitmapFont.menuFont.drawString(graphics, this.centerCommand.label,
					Game.screenWidth - (583 - 578),
					Game.screenHeight - BaseScreen2.defaultHeight, 0x187 ^ 0x186);
		// Anchor 3 is HCENTER|VCENTER, centring the icon 7 pixels in from the right edge and 7
		// down from the top.
		if (StatusIndicator.count > 0)
			graphics.drawImage(GameAssets.iconImage, Game.screenWidth - (0x133 ^ 0x134), 40 - 33,
					0x338 ^ 0x33b);
		// Anchor 17 is HCENTER|TOP; the image is hidden while any dialog is open.
		if ((GameCanvas2.openDialogs.size() <= 0) && (backgroundImage != null))
			graphics.drawImage(backgroundImage, Game.centerX, 870 - 870,
					565 - 548);
	}

	private static final String[] strings = new String[559 - 74 ^ 1193 - 706];

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x6a ^ 0x6b;
		case 2:
			return 659 - 300 ^ 0x165;
		case 3:
			return 0x2bb ^ 0x2b8;
		case 4:
			return 149 - 115 ^ 0x26;
		case 5:
			return 598 - 593;
		}
		return 0x69 ^ 0x69;
	}

	// Unpacks length-prefixed strings from the encoded table into the target array.
	private static void decodeStrings(String encoded, int key,
			String[] target, int offset) {
		char[] chars = encoded.toCharArray();
		// Each char is XORed with key and with a mask picked by its index modulo the switch's
		// divisor, so the mask sequence repeats and unpacking needs the same key.
		for (int i = 0x2c5 ^ 0x2c5; i < chars.length; i++) {
			int j = 0;
			switch (i % (568 - 561)) {
			case 0:
				j = 0x37a ^ 0xee84;
				break;
			case 1:
				j = 44800 - 868;
				break;
			case 2:
				j = 58669 - 215 ^ 0x140;
				break;
			case 3:
				j = 0x34f ^ 0xfcfd;
				break;
			case 4:
				j = 8262 - 261;
				break;
			case 5:
				j = 17554 - 918;
				break;
			default:
				j = 27051 - 908;
			}
			chars[i] = ((char) (chars[i] ^ j ^ key));
		}
		int i = 945 - 945;
		// After unmasking, each entry is one char giving its length k followed by k chars; entries
		// fill target upward from offset, and a length running past the end throws
		// IndexOutOfBoundsException.
		for (int j = offset; i < chars.length; j++) {
			int k = chars[(i++)];
			target[j] = new String(chars, i, k).intern();
			i += k;
		}
	}

	public void handleInput() {
		if (Game.pointerReleased) {
			if ((backgroundImage != null)
					&& (Game.isPointerIn(Game.centerX - (0xb ^ 0x23), 663 - 368 ^ 0x127, 591 - 511, 662 - 388 ^ 0x106))) {
				// On the world screen in windowed mode the tap opens a two-entry popup; otherwise
				// it toggles Game.fullScreen, calls sizeChanged(0, 0) and clears the release flag.
				if (Game.currentScreen == Game.world) {
					if (!Game.fullScreen) {
						Vector options = new Vector();
						options
								.addElement(new MenuItem(
										strings[0x171 ^ 0x1b8 ^ (1 ^ 0xc8)],
										new ResetScreenTask(this)));
						options
								.addElement(new MenuItem(
										strings[0x31a ^ 0x2f2 ^ (0x2c2 ^ 0x32b)],
										new FrameUpdater2(this)));
						Game.popupMenu.setItems(options, 939 - 936);
					} else {
						// Leaving full screen restores multiTapPending if it was pending when full
						// screen was entered.
						if (this.menuWasOpen)
							TextField.multiTapPending = 1409 != 1408;
						Game.fullScreen = Game.fullScreen ? 368 != 368 : 457 == 457;
						Game.canvas.sizeChanged(201 - 201, 0x26c ^ 0x26c);
						Game.pointerReleased = 790 == 789;
					}
				} else {
					if (!Game.fullScreen) {
						if (TextField.multiTapPending) {
							this.menuWasOpen = 1023 - 1022 != 0;
							TextField.multiTapPending = (657 - 412 ^ 0xf5) != 0;
						}
					} else if (this.menuWasOpen) {
						TextField.multiTapPending = 1156 - 502 != 655;
					}
					Game.fullScreen = !Game.fullScreen ? (346 - 245 ^ 0x64) != 0 : (714 - 432 ^ 0x11a) != 0;
					Game.canvas.sizeChanged(59 - 59, 512 - 478 ^ 0x22);
					Game.pointerReleased = 604 - 604 != 0;
				}
			}
			// A release counts as a soft-key tap only within 10 pixels of the press on both axes,
			// e.g. a press at (100, 50) and a release at (108, 59) qualify.
			if ((Math.abs(Game.pressX - Game.pointerX) <= 1728 - 1718)
					&& (Math.abs(Game.pressY - Game.pointerY) <= 266 - 256)) {
				switch (Game.touchedSoftKey()) {
				case 0:
					if ((this.leftCommand != null)
							&& (this.leftCommand.action != null)) {
						this.leftCommand.action.run2();
						Game.pointerReleased = 88 != 88;
					}
					break;
				case 1:
					if ((this.rightCommand != null)
							&& (this.rightCommand.action != null)) {
						// A touch on the right key closes the current dialog before running the
						// action; the key path below does not.
						Game.closeDialog();
						this.rightCommand.action.run2();
						Game.pointerReleased = 185 - 185 != 0;
					}
					break;
				case 2:
					if ((this.centerCommand != null)
							&& (this.centerCommand.action != null)) {
						this.centerCommand.action.run2();
						Game.pointerReleased = 298 == 299;
					}
					break;
				}
			}
		}
		// Keys are checked in order: slot 5 runs rightCommand, 12 leftCommand, and 13
		// centerCommand, read from keyReleased in releaseMode and from keyPressed otherwise. Only
		// the first pressed slot is considered, and a handled slot is cleared so its action fires
		// once.
		if (Game.keyPressed[192 - 12 ^ 0xb1]) {
			if ((this.rightCommand != null) && (this.rightCommand.action != null)) {
				this.rightCommand.action.run2();
				Game.keyPressed[6 - 1] = 795 == 794;
				return;
			}
		} else if (Game.keyPressed[0x182 ^ 0x18e]) {
			if ((this.leftCommand != null) && (this.leftCommand.action != null)) {
				this.leftCommand.action.run2();
				Game.keyPressed[0x288 ^ 0x284] = 341 == 343;
				return;
			}
		} else if (Game.releaseMode) {
			if (Game.keyReleased[0x257 ^ 0x25a]) {
				if ((this.centerCommand != null)
						&& (this.centerCommand.action != null)) {
					this.centerCommand.action.run2();
					Game.keyReleased[734 - 476 ^ 0x10f] = (386 - 117 ^ 0x10d) != 0;
					return;
				}
			}
		} else if (Game.keyPressed[729 - 408 ^ 0x14c]
				&& (this.centerCommand != null) && (this.centerCommand.action != null)) {
			this.centerCommand.action.run2();
			Game.keyPressed[0x98 ^ 0x95] = (223 - 27 ^ 0xc4) != 0;
		}
	}

	// Frame hooks that Game calls: tick and update every frame, onKey with the raw key code.
	public void tick() {
	}

	public void update() {
	}

	public void onKey(int keyCode) {
	}

	public MenuItem leftCommand;
	public MenuItem rightCommand;
	public MenuItem centerCommand;
	/**
	 * Set when full screen is entered with a multi-tap pending, so that leaving full screen can
	 * restore it.
	 */
	public boolean menuWasOpen;
	/**
	 * Shared by all menus; both the top-centre drawing and its tap toggle require it to be
	 * non-null.
	 */
	public static Image backgroundImage;

	static {
		decodeStrings(
				"",
				1554 - 780 ^ (0x1db ^ 0xabfd), strings, (0x152 ^ 0x104) - (318 - 292) ^ (684 - 268 ^ 0x19c));

		Blank.fill(strings);
		int i = 21690 - 797 << 490 - 474 | 0x33 ^ 0x7fbf;
	}
}
