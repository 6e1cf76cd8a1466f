/*
 * Short-lived sprite with two behaviours selected by the inherited mode field. Mode 0 is built
 * from a centre; it counts updates and leaves both sprite lists after 51, drawing a 20×18 region
 * of sprite image 7 in the meantime. Mode 1 is built from a position and a sprite; it falls with
 * growing speed until it passes that sprite's idY and draws 32×32 regions of tile image 5.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ParticleEffect extends AnimatedSprite3 {
    private int x;
    private int y;
    private int frame;
    private int timer;
    private int limitY;
    private int speed;

    public ParticleEffect(int centerX, int centerY, int frame) {
        // The random start point lies within 10 pixels of the centre on each axis.
        this.x = GameAssets.randomRange(centerX - (0x347 ^ 0x34d), centerX + (401 - 361 ^ 0x22));
        this.y = GameAssets.randomRange(centerY - (337 - 5 ^ 0x146), centerY + (932 - 922));
        this.frame = frame;
        this.mode = (short) (0x184 ^ 0x184);
    }

    public ParticleEffect(int x, int y, GameSprite sprite) {
        this.x = x;
        this.y = y;
        // The stop line is copied once here, so later changes to the sprite's idY do not move it.
        this.limitY = sprite.idY;
        this.mode = (short) (791 - 450 ^ 0x154);
    }

    public final void update() {
        if (this.mode == 0) {
            ++this.timer;
            // The 51st update pushes timer above 50. The reset to 0 also stops paint, which draws
            // only while timer is positive.
            if (this.timer > (394 - 295 ^ 0x51)) {
                SpriteList.front.removeElement(this);
                SpriteList.back.removeElement(this);
                this.timer = 264 - 217 ^ 0x2f;
            }
        } else {
            // falls with increasing speed until it reaches limitY
            this.y += this.speed;
            // Speed starts at 0 and grows by 2, so y advances 0, 2, 4 and so on, which totals n
            // times n minus 1 after n updates.
            this.speed += 0x37c ^ 0x37e;
            // Passing limitY removes it from the front list only, whereas mode 0 also leaves the
            // back list.
            if (this.y > this.limitY) {
                this.speed = 110 - 110;
                SpriteList.front.removeElement(this);
            }

        }
    }

    public final void paint(Graphics g) {
        Image image;
        if (this.mode == 0) {
            if (this.timer > 0 && (image = GameAssets.getSpriteImage(652 - 645)) != null) {
                // frame is used as the drawRegion transform, so it must be a valid transform
                // constant; the 20×18 region taken from 0, 38 is centred on x, y.
                g.drawRegion(image, 682 - 367 ^ 0x13b, 441 - 122 ^ 0x119, 766 - 326 ^ 0x1ac, 0x36b ^ 0x379, this.frame, this.x, this.y, 0xba ^ 0xb9);
            }

        } else if ((image = GameAssets.getTileImage(310 - 13 ^ 0x12c)) != null) {
            // Draws two 32×32 regions, taken from 0, 0 and 0, 32, each centred on x, y. The next
            // two calls repeat them 2 pixels right and down, on top of the first pair.
            g.drawRegion(image, 224 - 83 ^ 0x8d, 0x137 ^ 0x137, 604 - 202 ^ 0x1b2, 734 - 702, 402 - 402, this.x, this.y, 0x373 ^ 0x370);
            g.drawRegion(image, 0x101 ^ 0x101, 532 - 500, 523 - 184 ^ 0x173, 0x3e1 ^ 0x3c1, 524 - 524, this.x, this.y, 0xf9 ^ 0xfa);
            g.drawRegion(image, 0x195 ^ 0x195, 0x16f ^ 0x16f, 331 - 242 ^ 0x79, 538 - 453 ^ 0x75, 270 - 270, this.x + (545 - 543), this.y + (79 - 77), 201 - 198);
            g.drawRegion(image, 0x235 ^ 0x235, 0x175 ^ 0x155, 892 - 396 ^ 0x1d0, 251 - 219, 850 - 496 ^ 0x162, this.x + (0x266 ^ 0x264), this.y + (656 - 180 ^ 0x1de), 819 - 816);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for anything else.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 0xad ^ 0xac;
            case 2:
                return 510 - 243 ^ 0x109;
            case 3:
                return 148 - 52 ^ 0x63;
            case 4:
                return 755 - 751;
            case 5:
                return 447 - 256 ^ 0xba;
            default:
                return 0x106 ^ 0x106;
        }
    }
}
