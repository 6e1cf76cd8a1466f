/*
 * A MenuItem whose label and action go to the superclass, while draw hands the graphics and
 * position unchanged to a GameItem; the GameState argument is not stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class RenderedItem extends MenuItem {
	public RenderedItem(GameState state, String label,
			Task action, GameItem renderer) {
		super(label, action);
		this.renderer = renderer;
	}

	public final void draw(Graphics graphics, int x, int y) {
		this.renderer.draw(graphics, x, y);
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x126 ^ 0x127;
		case 2:
			return 220 - 32 ^ 0xbe;
		case 3:
			return 954 - 951;
		case 4:
			return 198 - 111 ^ 0x53;
		case 5:
			return 0x124 ^ 0x121;
		}
		return 267 - 81 ^ 0xba;
	}

	private final GameItem renderer;
}
