/*
 * Menu entry that carries a game item and draws it as a sprite chosen from the frame height of the
 * item's skill.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemLabel extends MenuItem {
	private final GameItem item;

	public ItemLabel(GameState state, String text, Task task, GameItem item) {
		super(text, task);
		this.item = item;
	}

	/**
	 * The sprite id is the frame height plus 5500 (5520 ^ 0xEC), narrowed to short; a height of 12
	 * gives id 5512.
	 */
	public final void draw(Graphics graphics, int x, int y) {
		SpriteManager.drawSprite(graphics,
				(short) (Walker.frames[this.item.skillIndex].height + (5850 - 330 ^ 0xEC)), x, y);
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 484 - 315 ^ 0xA8;
			case 2 :
				return 263 - 261;
			case 3 :
				return 0x7A ^ 0x79;
			case 4 :
				return 582 - 578;
			case 5 :
				return 121 - 116;
			default :
				return 0x15B ^ 0x15B;
		}
	}
}
