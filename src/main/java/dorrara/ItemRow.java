/*
 * Menu row that draws a sprite picked by its index and, just to its right, the count GameState
 * keeps for that index.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemRow extends MenuItem {

    private GameState menu;
    private final int index;

    public ItemRow(GameState menu, String s, Task task, int index) {
        super(s, task);
        this.menu = menu;
        this.index = index;
    }

    public final void draw(Graphics g, int x, int y) {
        // The sprite is the height field of Walker.frames at this row's index, so the index must
        // lie within that array.
        GameAssets.drawSpriteCenter(g, Walker.frames[index].height, x, y, 3);
        BitmapFont.variantFonts[3].drawString(g, String.valueOf(GameState.getCount(index)), x + 8, y + 1, 1);
    }
}
