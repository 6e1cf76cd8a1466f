/*
 * Animates an NpcSpawn from a sprite sheet whose frames are stacked vertically: update() steps
 * frameIndex while state is 1 and otherwise defers to the inherited update, drawFrame() draws that
 * frame plus an optional overhead image, and drawAt() draws only the first frame.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite5 extends NpcSpawn {

    public byte frameCount;
    private byte frameIndex;
    public short spriteId;

    public AnimatedSprite5() {
        this.direction = (byte) 1;
        this.animType = (byte) 2;
    }

    public final void drawFrame(Graphics graphics) {
        ImageCell cell;
        Image image;
        // Draws only when the sheet stored under spriteId + 4200 exists and its visible flag is
        // false.
        if ((cell = SpriteManager.getSprite((short) (this.spriteId + 4200))) != null
                && !cell.visible) {
            // Frame n is read from source y = frameWidth * n, so with frameWidth 16 frame 2 starts
            // at y 32; anchor 33 is HCENTER|BOTTOM, putting the frame's bottom centre on (posX,
            // posY).
            graphics.drawRegion(
                    SpriteManager.getSprite((short) (this.spriteId + 4200)).image, 854 - 854, this.frameWidth * this.frameIndex,
                    this.frameHeight,
                    this.frameWidth, 0, this.posX,
                    this.posY,
                    33);
        }

        // The overhead image goes 5 pixels above the frame's top edge and is skipped when it is
        // the shared banner image.
        if (!(image = GameCanvas2.getImage(this.imageId)).equals(GameAssets.bannerImage)) {
            graphics.drawImage(image, this.posX, this.posY - this.frameWidth - 5,
                    33);
        }

    }

    public final void drawAt(Graphics graphics, int x, int y) {
        graphics.setClip(x - 10, 32 - this.frameWidth,
                20, 22);
        ImageCell cell;
        if ((cell = SpriteManager.getSprite((short) (this.spriteId + 4200))) != null
                && !cell.visible) {
            graphics.drawRegion(
                    SpriteManager.getSprite((short) (this.spriteId + 4200)).image, 821 - 821, 0, this.frameHeight,
                    this.frameWidth, 0, x, 32 - this.frameWidth,
                    17);
        }

    }

    public final void update() {
        if (this.state != 1) {
            super.update();
        } else {
            // One step per 4 ticks of Game.frameCounter; with frameCount 3 the index runs 0, 1, 2,
            // then wraps back to 0.
            if (Game.frameCounter % (12 - 8) == 0) {
                this.frameIndex = (byte) (this.frameIndex + 1);
            }

            if (this.frameIndex >= this.frameCount) {
                this.frameIndex = 288 ^ 288;
            }

        }
    }

    public final void setOffset(short x, short y) {
    }

    public final boolean isActive() {
        // The expression evaluates to 30, so this always returns true.
        return ((553 >> 3) + 639 >> 2 ^ 175) != 0;
    }

    public final int getDirection() {
        return this.direction;
    }

    private static int selectConstant(int index) {
        switch (index) {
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
