/*
 * Effect sprite that starts near a point and closes in on it with growing speed on each update.
 * Once it is within 5 units of the point on both axes, it removes itself from SpriteList.front.
 * Until then, paint draws a cluster of small image regions around its current position. The
 * targets argument is not stored.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MovingSprite2 extends AnimatedSprite3 {
    private int x;
    private int y;
    private int speed;
    private boolean arrived;

    public MovingSprite2(int posX, int posY, GameSprite sprite, Vector targets) {
        this.scale = 2;
        this.posX = posX;
        this.posY = posY;

        // Each pass overwrites x and y, so the sprite starts at the offsets chosen on the last of
        // the 20 passes.
        for(int step = 0; step < 20; ++step) {
            byte offsetX = (byte)(20 - GameAssets.nextRandom(40));
            byte offsetY = (byte)(20 - GameAssets.nextRandom(40));
            this.x = posX + offsetX;
            this.y = posY + offsetY;
        }

    }

    public final void update() {
        if(this.x < this.posX) {
            this.x += this.speed;
        }

        if(this.x >= this.posX) {
            this.x -= this.speed;
        }

        if(this.y < this.posY) {
            this.y += this.speed;
        }

        if(this.y > this.posY) {
            this.y -= this.speed;
        }

        // Speed starts at 0 and grows by one per update, so the steps run 0, 1, 2 and so on, and
        // the approach speeds up.
        ++this.speed;
        // The arrival test uses a tolerance of 5 because steps grow larger than 1 and could jump
        // past the exact point.
        if(Math.abs(this.posX - this.x) <= 5 && Math.abs(this.posY - this.y) <= 5) {
            this.arrived = true;
            this.speed = 0;
            SpriteList.front.removeElement(this);
        }

    }

    public final void paint(Graphics graphics) {
        for(int pass = 0; pass < 5; ++pass) {
            if(!this.arrived) {
                // Each of the 5 passes draws one 7 by 7 region at the position and a second one
                // jittered by random offsets around x + 7, y + 7.
                graphics.drawRegion(Actor.effectsImage, 0, 7, 7, 7, 0, this.x, this.y, 0);
                graphics.drawRegion(Actor.effectsImage, 0, 14, 7, 7, 0, this.x + 7 - GameAssets.nextRandom(15), this.y + 7 - GameAssets.nextRandom(15), 0);
            }
        }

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
