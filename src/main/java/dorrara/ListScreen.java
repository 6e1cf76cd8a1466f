/*
 * A three-slot selection screen drawn over the world view. setItems installs the entries and
 * builds the commands, paint draws the slots and the selected entry's details, and tick handles
 * left and right keys and taps. Whether selectedIndex points at a filled or an empty slot decides
 * which commands the base screen shows.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListScreen extends BaseScreen2 {

	public static ListScreen instance;

	public Walker[] items;

	public int selectedIndex = 0;

	private MenuItem leftCommand;

	private MenuItem rightCommand;

	public MenuItem infoLabel;

	private MenuItem centerCommand;

	public Walker[] visibleItems;

	private static final String[] strings = new String[9];
	static {
		// unpacks the string table
		decodeStrings5("", 23289, strings, 0);
		Blank.fill(strings);
		int mask = 0x42081124;
	}

	public static ListScreen getInstance() {
		if (instance == null) {
			return instance = new ListScreen();
		}
		return instance;
	}

	public final void setItems(Walker[] i) {
		// Does nothing while the network client is disconnected, which leaves the earlier items
		// and commands in place.
		if (!NetworkClient.getInstance().connected) {
			return;
		}
		Game.world.refresh();
		if (!Game.world.menuLocked) {
			Game.closeDialog();
		}
		items = i;
		visibleItems = new Walker[i.length];
		visibleItems = i;
		leftCommand = new MenuItem(strings[0], new ListPlayAction(
				this));
		rightCommand = new MenuItem(
				strings[1],
				new ListEmptyAction(this));
		infoLabel = new MenuItem(strings[2], new LoginStateTask(
				this));
		centerCommand = new MenuItem(
				strings[3],
				new ResetGameAction(this));
		// A filled selected slot gets the play and info commands; an empty one gets only the other
		// left command and no right command.
		if (selectedIndex < visibleItems.length) {
			super.leftCommand = leftCommand;
			super.rightCommand = infoLabel;
		} else {
			super.leftCommand = rightCommand;
			super.rightCommand = null;
		}
		super.centerCommand = centerCommand;
		if (selectedIndex < i.length) {
			if (i[selectedIndex].state == 1) {
				infoLabel.label = strings[2];
			} else {
				infoLabel.label = strings[4];
			}
		}
	}

	public final void paint(Graphics g) {
		MenuScreen4.getInstance();
		MenuScreen4.paintWorld(g);
		Game.resetClip(g);
		BitmapFont.titleFont.drawString(g,
				strings[5], Game.centerX, Game.centerY
						- 65, 2);
		// For example, with centerX 120 the slots start at x 60, 100 and 140, and each box is
		// drawn 3 pixels further right, 34 wide and 84 tall, starting 10 above startY.
		int startX = Game.centerX - 60, startY = Game.centerY
				- 30, tmpX = startX;
		// three slots, 40 pixels apart
		for (int b = 0; b < 3; ++b, tmpX += 40) {
			if (b == selectedIndex) {
				g.setColor(15769787 - '\u01bb');
				if (b < items.length) {
					g
							.setColor((items.length > 0 && items[b].state != 1 ? 2205861
									: 15769610 - '\u010a'));
				}
			} else {
				g.setColor(10644224);
				if (b < items.length) {
					g.setColor(items.length > 0 && items[b].state != 1 ? 35475 - '\u020e'
							: 10644224);
				}
			}
			g.fillRect(tmpX + 3, startY - 10, 34, 84);
			g.setColor(1379840);
			g.drawRect(tmpX + 3, startY - 10, 34, 84);
			if (b >= visibleItems.length)
				continue;
			// Each walker is placed at its box's horizontal centre (tmpX+3+17) and near the box's
			// bottom before it is painted, so its stored position follows the layout.
			visibleItems[b].idX = (short) (tmpX + 20);
			visibleItems[b].idY = (short) (startY + 64);
			visibleItems[b].paint(g, visibleItems[b].idX, visibleItems[b].idY);
		}
		if (selectedIndex < visibleItems.length) {
			// Shows the name, a separator string and the amount, with a zero or negative amount
			// shown as 1; an entry in state 0 gets a second line with its value.
			BitmapFont.titleFont.drawString(g, new StringBuffer(String
					.valueOf(items[selectedIndex].name)).append(
					strings[6]).append(
					items[selectedIndex].amount > 0 ? (int) items[selectedIndex].amount : 1)
					.toString(), Game.centerX, Game.centerY + 45, 2);
			if (items[selectedIndex].state == 0) {
				BitmapFont.titleFont.drawString(g, new StringBuffer(
						strings[7]).append(
						items[selectedIndex].value).append(
						strings[8])
						.toString(), Game.centerX, Game.centerY + 58, 2);
			}
			if (items[selectedIndex].iconIndex != -1) {
				// The width of that same text places the 11 by 11 icon, cut from row iconIndex of
				// the font image, 15 pixels left of the centred text; anchor 20 is TOP|LEFT.
				int itemWidth = BitmapFont.titleFont
						.measureWidth(new StringBuffer(
								String
										.valueOf(items[selectedIndex].name))
								.append(
										strings[6]).append(
										items[selectedIndex].amount > 0 ? (int) items[selectedIndex].amount
												: 1).toString());
				g
						.drawRegion(GameAssets.fontImage, 0, items[selectedIndex].iconIndex
								* 11, 11, 11, 0,
								Game.centerX - itemWidth / 2 - 15,
								Game.centerY + 48, 20);
			}
		}
		super.paint(g);
	}

	public final void tick() {
		Game.world.update();
		for (int i = 0; i < visibleItems.length; ++i) {
			visibleItems[i].update();
		}
		int moved = 0;
		int selection = -1;
		// Key 4 moves left and key 6 moves right, each wrapping within slots 0 to 2 whatever the
		// number of items.
		if (Game.isKeyPressed(4)) {
			selectedIndex--;
			moved = 1;
			if (selectedIndex < 0) {
				selectedIndex = 2;
			}
			if (items.length > 0) {
				if (selectedIndex < items.length) {
					if (items[selectedIndex].state == 1) {
						infoLabel.label = strings[2];
					} else {
						infoLabel.label = strings[4];
					}
				} else {
					infoLabel.label = "";
				}
			}
		} else if (Game.isKeyPressed(6)) {
			selectedIndex++;
			moved = 1;
			if (selectedIndex > 2) {
				selectedIndex = 0;
			}
			if (items.length > 0) {
				if (selectedIndex < items.length) {
					if (items[selectedIndex].state == 1) {
						infoLabel.label = strings[2];
					} else {
						infoLabel.label = strings[4];
					}
				} else {
					infoLabel.label = "";
				}
			}
		}
		// a tap inside the slot row picks the slot under the pointer
		if (Game.pointerPressed
				&& Game.isPointerIn(Game.centerX - 58, Game.centerY - 40, 115, 84)) {
			// Turns the tap's offset into a slot in 38-pixel steps; a tap 80 pixels into the row
			// gives 80/38 = 2.
			selection = (Game.pointerX - (Game.centerX - 58)) / 38;
			moved = 1;
		}
		if (moved != 0) {
			if (selectedIndex < visibleItems.length) {
				super.leftCommand = leftCommand;
				super.rightCommand = infoLabel;
			} else {
				super.leftCommand = rightCommand;
				super.rightCommand = null;
			}
			// This runs before selectedIndex changes, so tapping the slot that is already selected
			// runs its left command, while tapping another slot only selects it.
			if (selection == selectedIndex) {
				super.leftCommand.action.run2();
			}
			// A tap at the row's right edge can give 3 (114/38), which this check ignores.
			if (selection < 3 && selection >= 0) {
				selectedIndex = selection;
			}
		}
		super.tick();
	}

	private static int mapSelectIndex(int i) {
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
	 * Each character is XOR-ed with hexKey and one of seven key parts chosen by its position
	 * modulo 7; the result is then split into strings that are interned and stored from startIdx
	 * on.
	 */
	private static void decodeStrings5(String src, int hexKey, String[] out,
			int startIdx) {
		char[] chars = src.toCharArray();
		for (int pos = 0; pos < chars.length; ++pos) {
			int keyPart;
			switch (pos % 7) {
			case 0:
				keyPart = 57314;
				break;
			case 1:
				keyPart = 42680;
				break;
			case 2:
				keyPart = 58528;
				break;
			case 3:
				keyPart = 23353;
				break;
			case 4:
				keyPart = 35206;
				break;
			case 5:
				keyPart = 52424;
				break;
			default:
				keyPart = 3199;
				break;
			}
			chars[pos] ^= hexKey ^ keyPart;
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
