/*
 * Draws a menu entry as a sprite icon followed by a text label, both clipped to the owner
 * GameState's item box centred on the given point. When the entry is the owner's selected one and
 * the owner is not paused, a label too wide for the panel scrolls sideways. The scroll position is
 * stored in the owner, so it is shared by every entry that draws against the same owner.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ClippedSprite extends MenuItem {
    private GameState owner;
    private final int spriteIndex;
    private final int frame;

    public ClippedSprite(GameState owner, String label, Task action, int spriteIndex, int frame) {
        super(label, action);
        this.owner = owner;
        this.spriteIndex = spriteIndex;
        this.frame = frame;
    }

    public final void draw(Graphics graphics, int x, int y) {
        // The first clip covers the whole item box; the icon comes from sprite ids offset by 1600
        // and sits 9 pixels in from the box's left edge.
        graphics.setClip(x - owner.width / 2, y - owner.height / 2, owner.width, owner.height);
        SpriteManager.drawSprite(graphics, (short) (spriteIndex + 1600), x - owner.width / 2 + 9, y);
        int offset = 0;
        // Labels wider than the item scroll while it is selected
        if (frame == owner.selected && !owner.paused) {
            int textWidth;
            if ((textWidth = BitmapFont.smallFont.measureWidth(GameAssets.stringList[spriteIndex])) > owner.panelWidth - (owner.width / 2 + 16)) {
                // Scrolling moves 2 pixels per draw. Past textWidth - (width/2 + 30) it restarts
                // at -20, and negative values draw as 0, so the label holds still for about 10
                // draws before moving again.
                owner.scrollOffset += 2;
                if (owner.scrollOffset > textWidth - (owner.width / 2 + 30)) {
                    owner.scrollOffset = -20;
                }
            }

            offset = owner.scrollOffset;
            if (owner.scrollOffset < 0) {
                offset = 0;
            }
        }

        // The second clip starts 18 pixels in, so the label, shifted left by offset, never paints
        // over the icon.
        graphics.setClip(x - owner.width / 2 + 18, y - owner.height / 2, owner.width - 20, owner.height);
        BitmapFont.smallFont.drawString(graphics, GameAssets.stringList[spriteIndex], x - owner.width / 2 + 18 - offset, y - BitmapFont.smallFont.getRowHeight() / 2, 0);
    }

    private static int mapIndex(int i) {
        switch (i) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
