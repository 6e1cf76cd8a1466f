/*
 * Enemy sprite driven by its inherited state byte: update first advances and prunes its own
 * particles, then runs per-state behaviour, then updates children and handles state 5 movement and
 * shaking. Only in mode 0 does state 3 run a timed attack from stateSequence: it spawns front
 * effects and ten MovingSprite2 projectiles aimed at the target list, then fires one world effect
 * per target. setRoute enters state 3 and onOffset enters state 5, where the sprite spawns up to
 * 15 random particles, drifts by its knock velocity and removes itself from the world's effects.
 * setPhase starts a 20-update shake that update counts down.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Sprite that throws projectiles at a list of targets and spawns small random effects around itself.
public final class EffectSprite extends EnemySprite {

    /**
     * AnimatedSprite6 particles owned by this sprite; update drops finished ones and marks the
     * sprite finished once the last one is removed.
     */
    private Vector particles = new Vector();
    // Direction per tick of the attack state
    private byte[] stateSequence;
    private byte[] altSequence;
    /**
     * Only mode 0 clears its targets in state 0 and runs the attack in state 3; other modes just
     * hold direction 0 there.
     */
    private int mode;
    /**
     * Counts particles spawned in state 5, capped at 15; this class never resets it, so a second
     * entry into state 5 spawns none.
     */
    private byte spawnCount;
    /**
     * setRoute stores the caller's vector itself, so clearing it in state 0 also empties the
     * caller's list.
     */
    private Vector targets;

    /**
     * Jitter offsets recomputed on every update; they are left at zero unless shakeDur is still
     * counting down.
     */
    private int shakeX;
    private int shakeY;
    private int shakeDur;

    public EffectSprite(int m) {
        this.stateSequence = new byte[] {0, 0, 1, 1, 1, 1, 1, 1};
        this.altSequence = new byte[] {0, 0, 0, 1, 1, 1};
        this.spawnCount = 0;
        this.targets = new Vector();
        this.mode = m;
    }

    public final void draw(Graphics g) {
        // A frozen sprite draws neither its image nor its particles, but its children are still
        // rendered below.
        if (!this.frozen) {
            if (GameAssets.panelImages[this.templateId] != null
                    && GameAssets.panelImages[this.templateId].image != null) {

                if (this.backAnimations != null) {
                    for (int i = 0; i < this.backAnimations.size(); i++) {
                        ((Animation) this.backAnimations.elementAt(i))
                                .drawAt(g, this.idX, this.idY);
                    }
                }

                // The source row is direction times the frame height, so frames are stacked
                // vertically per direction, and the frame is drawn with its bottom centre at (idX,
                // idY); with width 40, height 50 and direction 2, it reads from y 100 and draws at
                // (idX - 20, idY - 50).
                g.drawRegion(
                        GameAssets.panelImages[this.templateId].image,
                        0,
                        this.direction *
                                GameAssets.panelImages[this.templateId].height,
                        GameAssets.panelImages[this.templateId].width,
                        GameAssets.panelImages[this.templateId].height,
                        0,
                        this.idX
                                - GameAssets.panelImages[this.templateId].width / 2,
                        this.idY
                                - GameAssets.panelImages[this.templateId].height,
                        0);

                if (this.frontAnimations != null) {
                    for (int i = 0; i < this.frontAnimations.size(); i++) {
                        ((Animation) this.frontAnimations.elementAt(i))
                                .drawAt(g, this.idX, this.idY);
                    }
                }
            }

            // Particles are drawn after the sprite and its animations, so they appear on top.
            int size = this.particles.size();
            for (int i = 0; i < size; i++) {
                ((AnimatedSprite6) this.particles.elementAt(i))
                        .draw(g);
            }
        }

        super.renderChildren(g);
    }

    public final void drawIcon(Graphics g, int scaledAtkX, int scaledAtkY) {
        // Any exception while drawing the icon is swallowed so the rest of the frame still draws.
        try {
            if (GameAssets.panelImages[this.templateId] == null
                    || GameAssets.panelImages[this.templateId].image == null) {
                return;
            }

            // Draws only the top 40 rows of the first frame, shifted left by the image's offsetX.
            g.drawRegion(
                    GameAssets.panelImages[this.templateId].image,
                    0,
                    0,
                    GameAssets.panelImages[this.templateId].width,
                    40,
                    0,
                    scaledAtkX
                            - GameAssets.panelImages[this.templateId].offsetX,
                    0,
                    0);

            // The arrow cell is 16 pixels wide, chosen by frameMap[mirror] times 16 through the
            // shift by 4; anchor 20 is TOP with LEFT.
            g.drawRegion(
                    GameAssets.arrowImage,
                    frameMap[this.mirror] << 4,
                    0,
                    16,
                    16,
                    0,
                    scaledAtkX - 15,
                    23,
                    20);
        } catch (Exception exIgnored) {
        }
    }

    public final void update() {
        this.tickTimers();

        AnimatedSprite6 particle;
        int effectSpriteIndex = 0;
        while (effectSpriteIndex < this.particles.size()) {
            particle = (AnimatedSprite6) this.particles.elementAt(effectSpriteIndex);
            particle.update();

            if (particle.finished) {
                this.particles.removeElement(particle);
                // finished is set only when a removal empties the list, so a sprite that never had
                // particles is not marked here.
                if (this.particles.size() == 0) {
                    this.finished = true;
                }
            }

            effectSpriteIndex++;
        }

        switch (this.state) {
            case 0: {
                // mode 0 also forgets its targets
                if (this.mode == 0) {
                    this.direction = 0;
                    this.targets.removeAllElements();
                } else if (this.mode == 1) {
                    this.direction = 0;
                } else {
                    this.direction = 0;
                }
                break;
            }
            case 2: {
                this.direction = 0;
                break;
            }

            case 3: {
                // attack: step through stateSequence, launch projectiles, then hit all targets
                if (this.mode == 0) {
                    this.tick += 1;

                    // Traced with the eight-entry stateSequence: tick 3 spawns effect 24 and ten
                    // projectiles, ticks 5 to 7 spawn effect 3, tick 7 fires at each target, and
                    // tick 8 resets to state 0.
                    if (this.tick == this.stateSequence.length - 5) {
                        SpriteList.spawnFront(this.idX - 3, this.idY - 30, 24);

                        for (int b = 0; b < 10; b++) {
                            MovingSprite2 proj = new MovingSprite2(
                                    this.idX - 5, this.idY - 70, this, this.targets);

                            SpriteList.front.addElement(proj);
                        }
                    }

                    if (this.tick >= this.stateSequence.length - 3
                            && this.tick <= this.stateSequence.length - 1) {
                        SpriteList.spawnFront(this.idX - 5, this.idY - 65, 3);
                    }

                    if (this.tick == this.stateSequence.length - 1
                            && this.targets.size() > 0) {
                        for (int b = 0; b < this.targets.size(); b++) {
                            GameSprite target = (GameSprite) this.targets.elementAt(b);

                            // One world effect per target from this sprite, offset 65 pixels up
                            // and carrying the target's score.
                            Game.world.fireEffect(
                                    this,
                                    target,
                                    0,
                                    -65,
                                    0,
                                    target.score,
                                    2);
                        }
                    }

                    // The reset must come before the lookup below; otherwise tick 8 would index
                    // past the end of stateSequence.
                    if (this.tick > this.stateSequence.length - 1) {
                        this.tick = 0;
                        this.state = 0;
                    }

                    this.direction = this.stateSequence[this.tick];
                } else {
                    this.direction = 0;
                }
                break;
            }
            case 4: {
                this.direction = 0;
                break;
            }
            case 5: {
                this.direction = 0;
                // Caps the burst at 15 particles, one per update.
                if (this.spawnCount < 15) {
                    ++this.spawnCount;

                    // A fresh generator is seeded from the clock on each spawn, so two spawns in
                    // the same millisecond get the same offsets.
                    Random rnd = new Random(
                            System.currentTimeMillis());
                    // Remainders by 25 and 35 bound the offsets, so particles fall in a box
                    // starting 12 pixels left of and 30 above the anchor.
                    int offX = GeoUtils.abs(rnd.nextInt() % 25);
                    int offY = GeoUtils.abs(rnd.nextInt() % 35);

                    particle = new AnimatedSprite6(this.idX - 12 + offX,
                            this.idY - 30 + offY,
                            0);

                    this.particles.addElement(particle);
                }
                break;
            }
            default:
                break;
        }

        this.updateChildren();


        // Runs after the children update; in state 5 both switches act, so the direction 0 set
        // above is overridden with 3.
        switch (state) {

            case 5:
                direction = 3;
                // onOffset does not reset tick, so the thresholds below count from whatever tick
                // was at entry.
                tick += 1;
                idX += knockX;
                idY += knockY;
                // Knock velocity halves each update, so a knockX of 16 moves the sprite 16, 8, 4,
                // 2 and 1 pixels, 31 in total.
                knockX >>= 1;
                knockY >>= 1;

                if (tick == 5) {
                    Game.world.playEffectAt(idX, idY);
                }

                if (tick > 7) {
                    // Removing itself from the world's effects and clearing the canvas's active
                    // effect ends the sprite's life there.
                    Game.world.effects.removeElement(this);
                    GameCanvas2.activeEffect = null;
                }
                break;

            default:
                break;
        }

        shakeX = 0;
        shakeY = 0;

        if (shakeDur > 0) {
            shakeDur -= 1;
            shakeX = GameAssets.nextRandom(2) - 1;
            shakeY = GameAssets.nextRandom(2) - 1;
        }
    }

    public final void startBounce() {
    }

    public final void setKnockFrom(Unit unit) {
        super.setKnockFrom(unit);
    }

    /**
     * The coordinates are ignored; the call only switches to state 5.
     */
    public final void onOffset(int pX, int pY) {
        this.state = (byte) 5;
    }

    // Starts the attack against the given targets
    public final void setRoute(Vector targets, byte type) {
        this.state = (byte) 3;
        this.targets = targets;
        // Velocity and tick are cleared so the attack sequence starts from its first step with the
        // sprite standing still.
        this.velX = 0;
        this.velY = 0;
        this.tick = 0;
    }

    public final void spawnFrom(PackedRecord record) {
        super.spawnFrom(record);
    }

    /**
     * Reports done unconditionally, whatever the state.
     */
    public final boolean isDone() {
        return true;
    }

    private static int indexToCount(int levYFact) {
        int i;

        switch (levYFact) {
            case 1:
                i = 1;
                break;

            case 2:
                i = 2;
                break;

            case 3:
                i = 3;
                break;

            case 4:
                i = 4;
                break;

            case 5:
                i = 5;
                break;

            default:
                i = 0;
        }
        return i;
    }

    public final void setPhase(int phase) {
        super.setPhase(phase);
        // Gives 20 updates of jitter; update decrements shakeDur once per call.
        shakeDur = 20;
    }

    public final void onUnit(Unit unit) { }

    /**
     * Draws a mirrored pair of 48 by 89 regions meeting at idX with the shake offsets, then two
     * unshaken mirrored pairs of 32 by 76 regions starting at idX - 175 and idX + 113; 36 anchors
     * BOTTOM with LEFT and transform 2 mirrors.
     */
    private void drawShaken(Graphics g) {
        if (GameAssets.panelImages[templateId] != null && GameAssets.panelImages[templateId].image != null) {

            g.drawRegion(GameAssets.panelImages[templateId].image, 32, 0, 48, 89, 0,
                    idX - 48 + shakeX, idY + shakeY, 36);

            g.drawRegion(GameAssets.panelImages[templateId].image, 32, 0, 48, 89, 2,
                    idX + shakeX, idY + shakeY, 36);

            g.drawRegion(GameAssets.panelImages[templateId].image, 0, 9, 32, 76, 0,
                    idX - 127 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[templateId].image, 0, 9, 32, 76, 2,
                    idX - 127 + 31 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[templateId].image, 0, 9, 32, 76, 0,
                    idX + 161 - 48, idY, 36);

            g.drawRegion(GameAssets.panelImages[templateId].image, 0, 9, 32, 76, 2,
                    idX + 161 + 31 - 48, idY, 36);
        }
    }
    private static int pickCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}
}
