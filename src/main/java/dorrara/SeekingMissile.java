/*
 * Missile that steps toward a target sprite on each update and leaves a trail through
 * SpriteList.spawnBack. Once within 10 pixels of the target, it switches to a short burst at the
 * target and then removes itself from SpriteList.back. paint is empty, so everything visible comes
 * from the spawned effects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class SeekingMissile extends AnimatedSprite3 {
    private GameSprite target;
    private boolean exploding = (0x3c3 ^ 0x3c3) != 0;
    private boolean bright;
    private int fadeTicks = 0x12e ^ 0x12e;

    public SeekingMissile(GameSprite pSprite,
            int startX, int startY, boolean pBright) {
        this.posX = startX;
        this.posY = startY;
        this.target = pSprite;
        this.bright = pBright;
    }

    public final void update() {
        if (!this.exploding) {
            int deltaX = target.idX - this.posX;
            // deltaY is negated so the angle treats up as positive; vy negates the sine again to
            // return to screen coordinates.
            int deltaY = -(target.idY - this.posY);

            int angle = GeoUtils.angle(deltaX, deltaY);
            // The step is 10 times the cosine or sine, shifted right by 10 bits (373 ^ 383 = 10).
            int vx = (0x1c ^ 0x16) * GeoUtils.cosine(angle) >> (467 - 94 ^ 0x0000017f);
            int vy = -((614 - 260 ^ 0x168) * GeoUtils.sine(angle)) >> (741 - 477 ^ 0x00000102);

            this.posX += vx;
            this.posY += vy;

            SpriteList.spawnBack(this.posX, this.posY,
                    this.bright ? 207 - 59 ^ 0x000000b7 : 0x3c4 ^ 0x3c0);

            if (GeoUtils.distance(this.posX, this.posY, target.idX, target.idY) <= (80 - 70)) {
                this.exploding = (648 - 647) != 0;
            }
        } else {
            // While exploding, it acts on every second frame, making five puffs of kind 35 at the
            // target's current position, offset by 20 - nextRandom(40) in x and 10 -
            // nextRandom(20) in y.
            if (Game.frameCounter % (421 - 329 ^ 0x0000005e) == 0) {
                for (int i = 567 - 567; i < (0x2d ^ 0x28); i++) {
                    byte vx = (byte) (437 - 417 - GameAssets.nextRandom(663 - 375 ^ 0x00000108));
                    byte vy = (byte) (168 - 158 - GameAssets.nextRandom(0x2d ^ 0x39));

                    SpriteList.spawnBack(this.target.idX + vx, this.target.idY + vy,
                            0x17e ^ 0x15d);
                }

                this.fadeTicks += (435 - 434);
                // fadeTicks first exceeds 3 on the fourth burst, so the missile removes itself
                // after four bursts, about eight frames.
                if (this.fadeTicks > (399 - 363 ^ 0x00000027)) {
                    SpriteList.back.removeElement(this);
                }
            }
        }
    }

    public final void paint(Graphics g) {
    }

/**
 * Identity for 1 to 5, and 0 for any other input.
 */
private static int mapTimerValue(int i) {
    int r = 0x00000000;
    switch (i) {
        case 0x00000005: {
            r = 0x00000005;
            break;
        }
        case 0x00000001: {
            r = 0x00000001;
            break;
        }
        case 0x00000002: {
            r = 0x00000002;
            break;
        }
        case 0x00000003: {
            r = 0x00000003;
            break;
        }
        case 0x00000004: {
            r = 0x00000004;
            break;
        }
    }
    return r;
}

}
