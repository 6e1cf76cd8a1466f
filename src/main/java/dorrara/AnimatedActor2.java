/*
 * An enemy sprite whose look is driven by a small state machine in update: each state advances
 * tick through a per-frameWidth frame table and stores the chosen frame in direction, which draw
 * uses as the row of the sprite sheet. setRoute starts a strike that applies an effect to every
 * actor in the given list partway through, then falls back to the attack loop. onOffset switches
 * to a dying state that spawns up to 15 particles, and finished is raised once they have all
 * completed and been removed.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedActor2 extends EnemySprite {
    /**
     * Frame tables are indexed first by frameWidth (0 to 3) and then by tick; rows 2 and 3 hold
     * the same frames, and draw mirrors only frameWidth 3.
     */
    private byte[][] attackFrames;
    /**
     * Two 16-step strike tables chosen by variant, with variant 2 falling back to table 0.
     */
    private byte[][][] jumpFrames;
    private byte[][] hitFrames;
    private byte[][] walkFrames;
    /**
     * Number of particles spawned so far in state 5, capped at 15.
     */
    private byte spawnCount = 0;
    private byte variant;
    /**
     * Particle sprites created in state 5; they are updated and drawn with this actor and removed
     * once finished.
     */
    private Vector particles = new Vector();
    /**
     * Targets of the current strike, set by setRoute; the list is held by reference, not copied.
     */
    private Vector actors = new Vector();

    public AnimatedActor2() {
        attackFrames = new byte[][]{
                {10, 10, 10, 10, 11, 11, 11, 11},
                {19, 19, 19, 19, 20, 20, 20, 20},
                {1, 1, 1, 1, 2, 2, 2, 2},
                {1, 1, 1, 1, 2, 2, 2, 2}
        };
        jumpFrames = new byte[][][]{
                {
                        {12, 12, 12, 12, 12, 12, 12, 12, 15, 15, 16, 16, 16, 16, 16, 16},
                        {21, 21, 21, 21, 21, 21, 21, 21, 24, 24, 25, 25, 25, 25, 25, 25},
                        {3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 7, 7, 7, 7, 7, 7},
                        {3, 3, 3, 3, 3, 3, 3, 3, 6, 6, 7, 7, 7, 7, 7, 7}
                },
                {
                        {12, 12, 12, 12, 12, 12, 12, 12, 13, 13, 14, 14, 14, 14, 14, 14},
                        {21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23},
                        {3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5},
                        {3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5}
                }
        };
        hitFrames = new byte[][]{
                {17, 17, 17},
                {26, 26, 26},
                {8, 8, 8},
                {8, 8, 8}
        };
        walkFrames = new byte[][]{
                {9, 9, 9, 9, 9, 10, 10, 10, 10, 10},
                {18, 18, 18, 18, 18, 19, 19, 19, 19, 19},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                {0, 0, 0, 0, 0, 1, 1, 1, 1, 1}
        };
        this.spawnCount = 0;
        // The goal starts at the spawn position, so the actor begins with no travel pending.
        this.goalX = this.idX;
        this.goalY = this.idY;
    }

    public final void draw(Graphics graphics) {
        if (!this.frozen) {
            if (GameAssets.panelImages[this.templateId] != null && GameAssets.panelImages[this.templateId].image != null) {
                if (this.backAnimations != null) {
                    for (int i = 0; i < this.backAnimations.size(); i++) {
                        ((Animation) this.backAnimations.elementAt(i)).drawAt(graphics, this.idX, this.idY);
                    }
                }
                // The source row is direction times the image height, so direction works as a
                // frame index; transform 2 mirrors the frame for frameWidth 3, and anchor 33
                // (bottom and horizontal centre) puts the frame's base 10 pixels below idY.
                graphics.drawRegion(GameAssets.panelImages[this.templateId].image, 0, this.direction * GameAssets.panelImages[this.templateId].height, GameAssets.panelImages[this.templateId].width, GameAssets.panelImages[this.templateId].height, this.frameWidth == 3 ? 2 : 0, this.idX, this.idY + 10, 33);
                if (this.frontAnimations != null) {
                    for (int i = 0; i < this.frontAnimations.size(); i++) {
                        ((Animation) this.frontAnimations.elementAt(i)).drawAt(graphics, this.idX, this.idY);
                    }
                }
            }
            AnimatedSprite6 particle;
            int size = this.particles.size();
            for (int i3 = 0; i3 < size; i3++) {
                particle = (AnimatedSprite6) this.particles.elementAt(i3);
                if (particle != null) {
                    particle.draw(graphics);
                }
            }
        }
        // Children are drawn even while frozen, unlike the body and the particles.
        super.renderChildren(graphics);
    }

    /**
     * Draws a 40-pixel-high slice of the first sheet row shifted left by offsetX, plus a 16x16
     * arrow whose column is frameMap[mirror] times 16; any exception is swallowed, so a failed
     * draw just stops partway.
     */
    public final void drawSprite(Graphics graphics, int i, int i2) {
        try {
            if (GameAssets.panelImages[this.templateId] == null || GameAssets.panelImages[this.templateId].image == null) {
                return;
            }
            graphics.drawRegion(GameAssets.panelImages[this.templateId].image, 0, 0 * GameAssets.panelImages[this.templateId].height, GameAssets.panelImages[this.templateId].width, 40, 0, i - GameAssets.panelImages[this.templateId].offsetX, -10, 0);
            graphics.drawRegion(GameAssets.arrowImage, frameMap[this.mirror] << 4, 0, 16, 16, 0, i - 15, 23, 20);
        } catch (Exception e) {
        }
    }

    public final void startBounce() {
    }

    public final void setKnockFrom(Unit unit) {
        super.setKnockFrom(unit);
    }

    /**
     * Any offset puts the actor into state 5, where it spawns particles instead of animating.
     */
    public final void onOffset(int i, int i2) {
        this.state = (byte) 5;
    }

    public final void update() {
        AnimatedSprite6 particle;
        for (int i = 0; i < this.particles.size(); i++) {
            particle = (AnimatedSprite6) this.particles.elementAt(i);
            if (particle != null) {
                particle.update();
                if (particle.finished) {
                    this.particles.removeElement(particle);
                    // finished is set only when a removal empties the list.
                    if (this.particles.size() == 0) {
                        this.finished = true;
                    }
                }
            }
        }
        // Timers are ticked after the particles and before the state step, on every frame.
        tickTimers();
        switch (this.state) {
            case 0:
                // tick is raised before the lookup, so after a wrap index 0 is skipped until the
                // next cycle; for the 10-step walk table a tick of 10 wraps to 0.
                this.tick += 1;
                if (this.tick > this.walkFrames[this.frameWidth].length - 1) {
                    this.tick = (short) 0;
                }
                this.direction = this.walkFrames[this.frameWidth][this.tick];
                break;
            case 2:
                this.tick += 1;
                if (this.tick > this.attackFrames[this.frameWidth].length - 1) {
                    this.tick = (short) 0;
                }
                this.direction = this.attackFrames[this.frameWidth][this.tick];
                if (!this.frozen) {
                    returnHome();
                }
                break;
            case 3:
                this.tick += 1;
                // variant 2 shares the first jump table
                if (this.tick == this.jumpFrames[this.variant == 2 ? 0 : this.variant][this.frameWidth].length - 7) {
                    for (int i2 = 0; i2 < this.actors.size(); i2++) {
                        GameSprite gameSprite = (GameSprite) this.actors.elementAt(i2);
                        Game.world.applyEffect(this, gameSprite, (this.variant == 2 ? 0 : this.variant) + 3);
                    }
                }
                // After the last frame (tick 16) the strike ends and the actor returns to the
                // looping attack state 2 with tick reset.
                if (this.tick > this.jumpFrames[this.variant == 2 ? 0 : this.variant][this.frameWidth].length - 1) {
                    this.tick = (short) 0;
                    this.state = (byte) 2;
                    break;
                }
                this.direction = this.jumpFrames[this.variant == 2 ? 0 : this.variant][this.frameWidth][this.tick];
                break;
            case 4:
                this.tick += 1;
                if (this.tick > this.hitFrames[this.frameWidth].length - 1) {
                    this.tick = (short) 0;
                }
                this.direction = this.hitFrames[this.frameWidth][this.tick];
                break;
            case 5:
                this.direction = (byte) 0;
                // Each frame adds one particle until 15 exist; the offsets are the absolute
                // remainders of random ints, so x falls in idX-12 to idX+12 and y in idY-30 to
                // idY+4.
                if (this.spawnCount < 15) {
                    this.spawnCount += 1;
                    Random random = new Random(System.currentTimeMillis());
                    this.particles.addElement(new AnimatedSprite6(this.idX - 12 + GeoUtils.abs(random.nextInt() % 25), this.idY - 30 + GeoUtils.abs(random.nextInt() % 35), 0));
                }
                break;
            default:
                break;
        }
        updateChildren();
    }

    /**
     * Begins a strike: stops movement, restarts the frame count and picks the strike table from b,
     * which must be 0, 1 or 2 for the table lookup in update.
     */
    public final void setRoute(Vector vector, byte b) {
        this.actors = vector;
        this.state = (byte) 3;
        this.velX = (short) 0;
        this.velY = (short) 0;
        this.tick = (short) 0;
        this.variant = b;
    }

    public final void spawnFrom(PackedRecord packedRecord) {
        super.spawnFrom(packedRecord);
    }

    /**
     * Returns its argument for 1 to 5 and 0 for any other value.
     */
    private static int lookupOffset(int i) {
        switch (i) {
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
