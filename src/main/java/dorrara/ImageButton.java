/*
 * Menu item that draws itself as a sprite looked up from a frame table; the label and action are
 * kept by MenuItem, and the canvas argument is not stored.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ImageButton extends MenuItem {
    private final int frameIndex;
    private final short[] frames;

    public ImageButton(GameCanvas2 canvas, String label, Task action, short[] frames, int frameIndex) {
        super(label, action);
        this.frames = frames;
        this.frameIndex = frameIndex;
    }

    public final void draw(Graphics graphics, int x, int y) {
        // Sprite ids are the frame value plus 1000, so frames[2] = 5 with frameIndex 2 draws
        // sprite 1005.
        SpriteManager.drawSprite(graphics, (short)(this.frames[this.frameIndex] + 1000), x, y);
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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
