/*
 * Animates a projectile effect whose position comes from a Missile3 mover. Each update copies the
 * mover's position and places two points perpendicular to the direction of travel, or four for
 * animId 5 with dual set. The points' distance from the centre swings back and forth, and each
 * point is recorded as a fading particle. paint draws the particle trail and the mover's current
 * frame at each point. When the mover reports finished, the effect removes itself from
 * SpriteList.front, bounces the target and shows any messages. For every animId except 5 it also
 * spawns an impact sprite. The direction of travel is taken from the previous position, which is
 * kept in startX/startY.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitEffect extends AnimatedSprite3 {
    private Missile3 mover;
    private int amplitude;
    private int amplitudeStep;
    private int ptX1;
    private int ptY1;
    private int ptX2;
    private int ptY2;
    private int startX;
    private int startY;
    private int ptX3;
    private int ptY3;
    private int ptX4;
    private int ptY4;
    private Vector particles;
    /**
     * Public so the caller can set up to two texts before impact; null entries are skipped.
     */
    public String[] messages;
    private GameSprite target;
    /**
     * Only read when animId is 5, where it adds the second pair of points.
     */
    public boolean dual;

    public OrbitEffect(int startX, int startY, GameSprite owner, GameSprite target, byte animId) {
        amplitude = 7;
        amplitudeStep = -1;
        particles = new Vector();
        super.animId = animId;
        this.target = target;
        mover = new Missile3();
        this.startX = startX;
        this.startY = startY;
        GameSprite _target = target;
        // For animId 5 the effect starts at the target's own position, and the target's idX/idY
        // are rewritten to a point 200 above it before being passed to mover.init. The initial
        // heading is the angle minus 45 degrees rather than minus 180. Both branches use the
        // inherited posX/posY as they stand at this point.
        if (animId == 5) {
            this.startX = target.idX;
            this.startY = target.idY;
            _target.idX = (short) this.startX;
            _target.idY = (short) (this.startY - 200);
            this.target = _target;
            mover.init(animId, this.startX, this.startY, target.frameWidth, _target);
            int angle = GeoUtils.angle(this.startX - posX, -(this.startY - posY));
            mover.setAngle(GeoUtils.normalizeDegrees(angle - 45));
        } else {
            mover.init(animId, startX, startY, owner.frameWidth, _target);
            int angle = GeoUtils.angle(startX - posX, -(startY - posY));
            mover.setAngle(GeoUtils.normalizeDegrees(angle - 180));
        }
        messages = new String[2];
    }

    public final void update() {
        if (mover != null) {
            mover.update();
            // Once mover.finished is set the effect ends: impact sprite, removal from overlays,
            // target bounce and up to two texts, then no further movement.
            if (mover.finished) {
                if (animId != 5) {
                    // Impact sprite 30 for animId 4, 28 otherwise.
                    SpriteList.spawnBack(mover.x, mover.y, animId == 4 ? 30 : 28);
                }
                SpriteList.front.removeElement(this);
                target.startBounce();
                if (messages[0] != null) {
                    Game.world.addFloatingText(messages[0], 0, posX, posY - 15, 1, -2);
                }
                if (messages[1] != null) {
                    Game.world.addFloatingText(messages[1], 0, posX, posY - 15, 2, -2);
                }

                // The early return leaves the position and the particle list unchanged, so paint
                // only ages the remaining particles.
                return;
            }

            posX = mover.x;
            posY = mover.y;
            // Orbiting points sit perpendicular to the direction of travel
            int angle = GeoUtils.angle(startX - posX, -(startY - posY));
            int dir = GeoUtils.normalizeDegrees(angle + 90);
            // Shifting right by 10 treats the trig values as fixed point with 1024 as one.
            int dx = amplitude * GeoUtils.cosine(dir) >> 10;
            int dy = -(amplitude * GeoUtils.sine(dir)) >> 10;
            ptX1 = posX + dx;
            ptY1 = posY + dy;
            int dir2 = GeoUtils.normalizeDegrees(angle - 90);
            int dx2 = amplitude * GeoUtils.cosine(dir2) >> 10;
            int dy2 = -(amplitude * GeoUtils.sine(dir2)) >> 10;
            ptX2 = posX + dx2;
            ptY2 = posY + dy2;
            if (animId == 5 && dual) {
                int dir3 = GeoUtils.normalizeDegrees(angle + 135);
                int dx3 = amplitude * GeoUtils.cosine(dir3) >> 10;
                int dy3 = -(amplitude * GeoUtils.sine(dir3)) >> 10;
                // The extra points sit at ±135 degrees and are shifted 10 right and 10 up.
                ptX3 = posX + dx3 + 10;
                ptY3 = posY + dy3 - 10;
                int dir4 = GeoUtils.normalizeDegrees(angle - 135);
                int dx4 = amplitude * GeoUtils.cosine(dir4) >> 10;
                int dy4 = -(amplitude * GeoUtils.sine(dir4)) >> 10;
                ptX4 = posX + dx4 + 10;
                ptY4 = posY + dy4 - 10;
            }

            // The amplitude starts at 7 with step -1 and runs 7, 4, 1, -2, -5, -8, -11, then flips
            // to rise to 10 and flips again. The range is therefore -11 to 10, and a negative
            // value swaps the points across the path.
            amplitude += amplitudeStep * 3;
            if (GeoUtils.abs(amplitude) > 9) {
                amplitudeStep = -amplitudeStep;
            }

            Position3 pt = new Position3(ptX1, ptY1, 0);
            particles.addElement(pt);
            Position3 pt1 = new Position3(ptX2, ptY2, 0);
            particles.addElement(pt1);
            if (animId == 5 && dual) {
                Position3 pt2 = new Position3(ptX3, ptY3, 0);
                particles.addElement(pt2);
                Position3 pt3 = new Position3(ptX4, ptY4, 0);
                particles.addElement(pt3);
            }

            // Saving this position makes the next update's angle follow the latest movement.
            startX = posX;
            startY = posY;
        }

    }

    public final void paint(Graphics graphics) {
        if (animId == 4) {
            // The particle's kind ages by one per paint. With animId 4, rows of tile 29 run from
            // 17 down to 0 in 11-pixel steps and the particle is dropped at 18. Otherwise tile 8
            // rows run upward in 10-pixel steps and the particle is dropped at 10.
            for (int i = 0; i < particles.size(); ++i) {
                Position3 pt = (Position3) particles.elementAt(i);
                GameAssets.drawSpriteRegion(graphics, 29, 0, (17 - pt.kind) * 11, 11, 11, pt.posX, pt.posY, 3);
                ++pt.kind;
                if (pt.kind >= 18) {
                    particles.removeElement(pt);
                }
            }
        } else {
            for (int i = 0; i < particles.size(); ++i) {
                Position3 pt = (Position3) particles.elementAt(i);
                GameAssets.drawSpriteRegion(graphics, 8, 0, pt.kind * 10, 10, 10, pt.posX, pt.posY, 3);
                ++pt.kind;
                if (pt.kind >= 10) {
                    particles.removeElement(pt);
                }
            }
        }

        // The check uses the image for animId, but animId 5 draws tile 3. Frames are 24x24 regions
        // picked by mover.offsetX, transformed by mover.offsetY and anchored at 3, which centres
        // them on each point.
        if (GameAssets.getTileImage(animId) != null && !mover.finished) {
            if (animId == 5) {
                Image image;
                if ((image = GameAssets.getTileImage(3)) != null) {
                    graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX1, ptY1, 3);
                    graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX2, ptY2, 3);
                    if (dual) {
                        graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX3, ptY3, 3);
                        graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX4, ptY4, 3);
                    }
                }
            } else {
                Image image;
                if ((image = GameAssets.getTileImage(animId)) != null) {
                    graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX1, ptY1, 3);
                    graphics.drawRegion(image, 0, mover.offsetX * 24, 24, 24, mover.offsetY, ptX2, ptY2, 3);
                }
            }
        }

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
