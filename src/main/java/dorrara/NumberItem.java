/*
 * Menu item that draws an item icon with a number beside it for the id held in a StateHolder. The
 * item is looked up in GameAssets on every draw.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class NumberItem
extends MenuItem {

    private final StateHolder unit;

    public NumberItem(GameState gameState, String string, Task task, StateHolder stateHolder) {
        super(string, task);
        this.unit = stateHolder;
    }

    @Override
    public final void draw(Graphics graphics, int x, int y) {
        // The sprite id is the item's kind plus 5500, e.g. kind 3 draws sprite 5503.
        SpriteManager.drawSprite(graphics, (short)(GameAssets.findItem(this.unit.id).kind + 5500), x, y);
        // Ids above 1 show the item's duration truncated to int; any id of 1 or less shows 1. The
        // text is drawn 8 pixels right of and 1 pixel below the icon position.
        BitmapFont.variantFonts[3].drawString(graphics, new StringBuffer(String.valueOf(this.unit.id > 1 ? (int)GameAssets.findItem(this.unit.id).duration : 1)).toString(), x + 8, y + 1, 1);
    }

    private static int indexOrZero(int value) {
        switch (value) {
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
