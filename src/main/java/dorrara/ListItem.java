/*
 * Draws and names a moving sprite through the ItemTemplate array held in the first GameAssets
 * sprite set, indexed by state. draw uses the template's level as the sprite id at idX and idY
 * minus offset. isActive always reports true.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListItem extends MovingSprite {
	public final void draw(Graphics g) {
		SpriteManager.drawSprite(g, ((ItemTemplate[]) GameAssets.spriteSets.elementAt(0))[this.state].level, this.idX, this.idY - this.offset);
	}

	public final String getLabel() {
		return ((ItemTemplate[]) GameAssets.spriteSets.elementAt(0))[this.state].name;
	}

	public final boolean isActive() {
		return true;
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
}
