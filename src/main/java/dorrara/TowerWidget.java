/*
 * A menu item that draws its tower's sprite instead of text.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TowerWidget extends MenuItem {
    private final GameItem tower;
    
    public TowerWidget(GameState menu, String text, Task task, GameItem item) {
        super(text, task);
        this.tower = item;
    }
    
    public final void draw(Graphics g, int x, int y) {
        // The sprite id is the frame height picked by skillIndex plus 5500, cast to short: a
        // height of 12 gives 5512.
        SpriteManager.drawSprite(g, (short) (Walker.frames[this.tower.skillIndex].height + 5500), x, y);
    }
}
