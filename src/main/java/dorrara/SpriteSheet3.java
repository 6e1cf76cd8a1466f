/*
 * Wraps an image holding equal-sized frames stacked top to bottom and draws one of them at a time
 * with a given transform and anchor. load builds a sheet from an image returned by
 * ResourcePack.loadImage.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet3 {

    /**
     * Width and height are narrowed to short, so values above 32767 wrap.
     */
    private short frameWidth;
    private short frameHeight;
    private Image image;
    // a screen position the login screen places the sheet at after its intro
    public int frameX;
    public int frameY;

    public SpriteSheet3(Image image, int width, int height) {
        this.image = image;
        this.frameWidth = (short) width;
        this.frameHeight = (short) height;
        this.image.getHeight();
    }

    public static SpriteSheet3 load(String path, int width, int height) {
        return new SpriteSheet3(ResourcePack.loadImage(path), width, height);
    }

    // Frames are stacked vertically in the image
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // A null image makes drawFrame draw nothing.
        if (this.image != null) {
            // Frame n is taken at source x 0 and y n times frameHeight; with a height of 16, frame
            // 3 covers source rows 48 to 63. A region past the image edge makes drawRegion throw
            // IllegalArgumentException.
            g.drawRegion(this.image, 0x13b ^ 0x13b,
                    frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }

    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 76 - 65 ^ 0xa;
            case 2: return 0x4b ^ 0x49;
            case 3: return 0xd1 ^ 0xd2;
            case 4: return 791 - 787;
            case 5: return 81 - 76;
            default: return 534 - 322 ^ 0xd4;
        }
    }
}
