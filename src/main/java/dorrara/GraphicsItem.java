/*
 * Menu entry whose draw hands the position to the ItemSprite given at construction.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class GraphicsItem extends MenuItem {
    private final ItemSprite sprite;

    public GraphicsItem(GameState gs, String str, Task action, ItemSprite graphic) {
        super(str, action);
        this.sprite = graphic;
    }

    public final void draw(Graphics g, int x, int y) {
        this.sprite.drawAt(g, x, y);
    }
}
