/*
 * Sprite that draws one 39x24 cell from the menu image, taken from row imageId and placed at posX
 * and posY, on even frames only, so it blinks.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class TileSprite extends SnowEffect {
    /**
     * Passes zeros and false for the last five superclass arguments, then sets posX, posY and
     * imageId directly from x, y and currentIndex.
     */
    public TileSprite(int x, int y, int currentIndex, int type, int color, int textCount, boolean active, boolean loop) {
        super(x, y, currentIndex, 0, 0, 0, false, false);
        this.posX = x;
        this.posY = y;
        this.imageId = currentIndex;
    }

    public final void paint(Graphics graphics) {
        // Blink: draw only on every other frame.
        if (Game.frameCounter % 2 == 0) {
            // The source cell starts at y = imageId * 24, so imageId 2 reads rows 48 to 71. Anchor
            // 3 is HCENTER | VCENTER, so the cell is centred on posX and posY.
            graphics.drawRegion(GameAssets.getMenuImage(), 0, imageId * 24, 39, 24, 0, posX, posY, 3);
        }
    }

    /**
     * Returns 1 through 5 unchanged and 0 otherwise.
     */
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
