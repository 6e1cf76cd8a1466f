/*
 * Declares abstract layout, index-offset, update and paint operations for a widget drawn with an
 * LCDUI Graphics, plus a public active flag.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public abstract class Widget2 {

	public boolean active;

	public abstract void layout(int x, int y, int width, int height, byte align, GameSprite parent, GameSprite controller);

	public abstract void setIndex(int offset);

	public abstract void update();

	public abstract void paint(Graphics g);
}
