/*
 * Draws one menu row from an entry in the owner's list. The entry is read at draw time, so the row
 * shows the list's current contents. A GameItem draws itself, with a coloured square behind it
 * when compact. Any other entry is cast to Position, and its y is looked up as an entity whose
 * icon is drawn right-aligned.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListItemRenderer extends MenuItem {

    public ListItemRenderer(GameState owner, String label, Task action, int index) {
        super(label, action);
        this.owner = owner;
        this.index = index;
    }

    public final void draw(Graphics graphics, int x, int y) {
        if (owner.entries.elementAt(index) instanceof GameItem) {
            GameItem item;
            if ((item = (GameItem) owner.entries.elementAt(index)).compact) {
                // The square is 14 by 14, offset 7 up and left, so it is centred on (x, y).
                graphics.setColor(7707325 - 973);
                graphics.fillRect(x - (692 - 685), y - (155 - 148),
                        721 - 308 ^ 0x193, 435 - 421);
            }
            item.draw(graphics, x, y);
            return;
        }
        // An entry that is neither a GameItem nor a Position throws ClassCastException here.
        GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(((Position) owner.entries.elementAt(index)).y).iconId, x, y);
    }

    private GameState owner;
    private final int index;
}
