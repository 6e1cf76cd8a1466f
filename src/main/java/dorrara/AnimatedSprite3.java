package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * AnimatedSprite3: a short effect animation at a screen position (spark, flash, hit mark) and
 * the base class of the moving effects. The frames of effect kind k are stacked from top to
 * bottom in GameAssets.getSpriteImage(k); offsetTable[k] is the frame width and sizeTable[k]
 * the frame height. update() advances one frame per tick after delayTicks and sets finished
 * after the last frame; the owning list drops finished effects.
 */
public class AnimatedSprite3 {
    // frame width and height per effect kind (the same table as SpriteSizes.table)
    public static int[] offsetTable = SpriteSizes.table[0];
    public static int[] sizeTable = SpriteSizes.table[1];

    public int posX;
    public int posY;
    public int kind;
    public int frame;
    public short animId;
    public short mode;
    public int scale;
    public byte delayTicks;
    public boolean finished;

    public AnimatedSprite3() {
    }

    public AnimatedSprite3(int x, int y, int kind) {
        this.posX = x;
        this.posY = y;
        this.kind = kind;
        this.frame = 0;
    }

    public void update() {
        if (this.delayTicks > 0) {
            this.delayTicks--;
            return;
        }
        Image image = GameAssets.getSpriteImage(this.kind);
        if (image == null) {
            this.finished = true;
            return;
        }
        SpriteSizes.measure(this.kind, image);
        this.frame++;
        if (this.frame >= image.getHeight() / sizeTable[this.kind]) {
            this.frame = 0;
            this.finished = true;
        }
    }

    // the number of frames stacked in the image of this kind (1 while the image is not loaded)
    public final int frameCount() {
        Image image = GameAssets.getSpriteImage(this.kind);
        if (image == null) {
            return 1;
        }
        SpriteSizes.measure(this.kind, image);
        return Math.max(1, image.getHeight() / sizeTable[this.kind]);
    }

    public void paint(Graphics g) {
        if (this.delayTicks > 0 || this.finished) {
            return;
        }
        Image image = GameAssets.getSpriteImage(this.kind);
        if (image == null) {
            return;
        }
        SpriteSizes.measure(this.kind, image);
        g.drawRegion(image, 0, this.frame * sizeTable[this.kind], offsetTable[this.kind], sizeTable[this.kind], 0,
                this.posX, this.posY, 3);
    }
}
