/*
 * Moves a shot 10 units per update toward the target sprite's current position. Once it is within
 * 20 units, it spawns a front effect 10 above the target and removes itself from the front sprite
 * list.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class HomingShot extends AnimatedSprite3 {

    private GameSprite target;
    private int angle;
    private int frameCounter;

    public HomingShot(GameSprite target, int x, int y) {
        this.target = target;
        this.posX = x;
        this.posY = y;
    }

    @Override
    public final void update() {
        angle = GeoUtils.angle(
                target.idX - posX,
                -(target.idY - posY)
        );

        int dx = 10 * GeoUtils.cosine(GeoUtils.normalizeDegrees(angle)) >> 10;
        // Negated because the angle was computed with the y difference negated, turning math y
        // back into screen y.
        int dy = -(10 * GeoUtils.sine(GeoUtils.normalizeDegrees(angle))) >> 10;
        posX += dx;
        posY += dy;

        int distance = GeoUtils.distance(posX, posY, target.idX, target.idY);
        if (distance <= 20) {
            SpriteList.spawnFront(
                    target.idX,
                    target.idY - 10,
                    30
            );
            SpriteList.front.removeElement(this);
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        GameAssets.drawSpriteRegion(
                graphics,
                19,
                0,
                14 * (frameCounter % 3),
                25,
                14,
                posX,
                posY,
                3
        );
        // Advances on every paint, so the three 14-wide frames cycle at paint rate rather than
        // update rate.
        frameCounter += 1;
    }
}
