/*
 * Menu entry that draws a sprite followed by its own text; the GameState argument is not kept.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SpriteLabelItem extends MenuItem {
    private final int spriteId;
    private final String text;

    public SpriteLabelItem(GameState state, String label, Task action, int spriteId, String text) {
        super(label, action);
        this.spriteId = spriteId;
        this.text = text;
    }

    public final void draw(Graphics g, int x, int y) {
        SpriteManager.drawSprite(g, (short) this.spriteId, x, y);
        // The text starts 8 pixels right of and 1 pixel below the sprite origin, in font variant
        // 3.
        BitmapFont.variantFonts[3].drawString(g, this.text, x + (507 - 499), y + (508 - 507), 300 - 299);
    }
}
