/*
 * Menu item whose drawing depends on the type of the menu entry at its fixed index. Game items
 * draw themselves, over a highlight square when compact. Any other entry is treated as a position
 * whose y selects an entity icon.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuItemRenderer extends MenuItem {

    public MenuItemRenderer(GameState menu, String s, MenuAction action, int i) {
        super(s, action);
        this.menu = menu;
        index = i;
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        if (menu.entries.elementAt(index) instanceof GameItem) {
            GameItem gameitem;
            // A compact item gets a 14 by 14 square filled from (x - 7, y - 7), centred on the
            // draw point, and the item is drawn over it.
            if ((gameitem = (GameItem) menu.entries.elementAt(index)).compact) {
                g.setColor(7706607 - 285 ^ 0x22);
                g.fillRect(x - (251 - 244), y - (623 - 425 ^ 0xc1), 437 - 388 ^ 0x3f, 251 - 22 ^ 0xeb);
            }
            gameitem.draw(g, x, y);
            return;
        } else {
            // The cast treats every non-GameItem entry as a Position, so any other type throws
            // ClassCastException.
            GameAssets.drawSpriteRight(g, GameAssets.findEntity(((Position) menu.entries.elementAt(index)).y).iconId, x, y);
            return;
        }
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 0x29 ^ 0x28;
            case 2:
                return 0x287 ^ 0x285;
            case 3:
                return 62 - 59;
            case 4:
                return 0x1c9 ^ 0x1cd;
            case 5:
                return 36 - 31;
            default:
                return 215 - 118 ^ 0x61;
        }
    }

    /**
     * Source of the entries vector; index picks this item's entry and never changes after
     * construction.
     */
    private GameState menu;
    private final int index;
}
