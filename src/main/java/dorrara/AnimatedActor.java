/*
 * AnimatedActor is an enemy that picks a sprite-sheet row every tick from per-state frame tables
 * indexed by frameWidth. It draws that row from GameAssets.panelImages[templateId] between its
 * back and front animation lists, then paints its own particle effects. setRoute starts an attack
 * (state 3) against a list of targets. At one fixed tick of the attack table it spawns hit effects
 * or a missile, and when the table runs out it falls back to state 2. onOffset switches to state
 * 5, where update scatters particles; when removing a finished particle leaves the list empty, the
 * actor marks itself finished.
 */
package dorrara;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedActor extends EnemySprite {

    /**
     * One row per frameWidth value 0..3; state 2 copies each entry into direction, giving an
     * 8-tick loop.
     */
    private byte[][] idleFrames;
    /**
     * Indexed by attack kind, then frameWidth, then tick; kind 2 reuses table 0, so each attack
     * lasts 16 ticks.
     */
    private byte[][][] attackFrames;
    private byte[][] hitFrames;
    private byte[][] moveFrames;
    /**
     * Sprites struck by the current attack; setRoute replaces this vector wholesale.
     */
    private Vector targets = new Vector();
    /**
     * AnimatedSprite3 effects painted by draw and advanced by update.
     */
    private Vector particles = new Vector();
    /**
     * Counts particles added in state 5; only the constructor sets it to zero, so state 5 adds at
     * most 15 particles over the actor's life.
     */
    private byte spawnTimer;
    private byte attackKind;

    public AnimatedActor() {
        // Frame tables are indexed by frameWidth, then by tick.
        idleFrames = new byte[][] {
            {11, 11, 11, 11, 12, 12, 12, 12},
            {19, 19, 19, 19, 20, 20, 20, 20},
            {3, 3, 3, 3, 4, 4, 4, 4},
            {3, 3, 3, 3, 4, 4, 4, 4}
        };
        // One table per attack kind.
        attackFrames = new byte[][][] {
            {
                {13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 15, 15, 15, 15, 15, 15},
                {21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23},
                {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7},
                {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7}
            },
            {
                {13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 15, 15, 15, 15, 15, 15},
                {21, 21, 21, 21, 21, 21, 21, 21, 22, 22, 23, 23, 23, 23, 23, 23},
                {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7},
                {5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 7, 7, 7, 7}
            }
        };
        // Three-tick loop played while in state 4.
        hitFrames = new byte[][] {
            {10, 10, 10},
            {18, 18, 18},
            {2, 2, 2},
            {2, 2, 2}
        };
        // Ten-tick walking loop for state 0: five ticks on one row, then five on the next.
        moveFrames = new byte[][] {
            {8, 8, 8, 8, 8, 9, 9, 9, 9, 9},
            {16, 16, 16, 16, 16, 17, 17, 17, 17, 17},
            {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 1, 1, 1, 1, 1}
        };
        spawnTimer = 0;
        attackKind = 0;
    }

    /**
     * Returns 1..5 unchanged and 0 for any other value, including negatives.
     */
    private static int lookupFrameStep(int i) {
        switch (i) {
            default:
                return 0;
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
        }
    }

    /**
     * When frozen, the body and particles are skipped but child sprites are still rendered.
     */
    public final void draw(Graphics g) {
        if (!frozen) {
            if (GameAssets.panelImages[templateId] != null && GameAssets.panelImages[templateId].image != null) {
                if (backAnimations != null) {
                    for (int i = 0; i < backAnimations.size(); i++) {
                        ((Animation) backAnimations.elementAt(i)).drawAt(g, idX, idY);
                    }
                }
                // Rows are stacked vertically, so with direction 12 and a frame height of 40 the
                // source top is 480.
                int srcX = 0;
                int srcY = direction * GameAssets.panelImages[templateId].height;
                int animSize = GameAssets.panelImages[templateId].width;
                int drawHeight = GameAssets.panelImages[templateId].height;
                // Transform 2 is Sprite.TRANS_MIRROR, so frameWidth 3 draws the same frames
                // flipped horizontally.
                int flip = frameWidth == 3 ? 2 : 0;
                int screenX = idX;
                int screenY = idY - 20;
                // Anchor 3 is HCENTER|VCENTER, so the frame is centred on idX and 20 pixels above
                // idY.
                int drawFrame = 3;
                g.drawRegion(GameAssets.panelImages[templateId].image, srcX, srcY, animSize,
                    drawHeight, flip, screenX, screenY, drawFrame);
                if (frontAnimations != null) {
                    for (int i = 0; i < frontAnimations.size(); i++) {
                        ((Animation) frontAnimations.elementAt(i)).drawAt(g, idX, idY);
                    }
                }
            }
            // Particles are painted after the body, so they appear on top, and they are painted
            // even when the sheet image is missing.
            Graphics graphics = g;
            AnimatedActor self = this;
            int size = particles.size();
            int i = 0;
            while (i < size) {
                AnimatedSprite3 effect = (AnimatedSprite3) self.particles.elementAt(i);
                if (effect != null) {
                    effect.paint(graphics);
                }
                i++;
            }
        }
        super.renderChildren(g);
    }

    /**
     * Draws sheet row 8, clipped to 35 pixels high, at a fixed top of -5, then a 16x16 arrow cell;
     * any exception ends the call silently.
     */
    public final void drawSprite(Graphics g, int cameraX, int cameraY) {
        try {
            if (GameAssets.panelImages[templateId] == null || GameAssets.panelImages[templateId].image == null) {
                return;
            }
            int frameStartX = 0;
            int frameStartY = 8 * GameAssets.panelImages[templateId].height;
            int frameLength = GameAssets.panelImages[templateId].width;
            int frameHeight = 35;
            int flip = 0;
            int screenX = cameraX - GameAssets.panelImages[templateId].offsetX;
            int screenY = -5;
            int anchor = 0;
            g.drawRegion(GameAssets.panelImages[templateId].image, frameStartX, frameStartY,
                frameLength, frameHeight, flip, screenX, screenY,
                anchor);
            // frameMap[mirror] << 4 picks the arrow cell, so a value of 2 reads from x = 32;
            // anchor 20 is TOP|LEFT.
            g.drawRegion(GameAssets.arrowImage, frameMap[mirror] << 4, 0,
                16, 16, 0, cameraX - 15, 23,
                20);
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public final void update() {
        AnimatedActor self = this;
        int i = 0;
        // Particles advance before the state machine runs, and a finished one is removed at once.
        while (i < self.particles.size()) {
            AnimatedSprite3 effect = (AnimatedSprite3) self.particles.elementAt(i);
            if (effect != null) {
                effect.update();
                if (effect.finished) {
                    self.particles.removeElement(effect);
                    if (self.particles.size() == 0) {
                        self.finished = true;
                    }
                }
            }
            i++;
        }
        // Timers tick before the state switch, so state logic sees this tick's timer values.
        tickTimers();
        // States: 0 walk loop, 2 idle loop that also calls returnHome unless frozen, 3 attack, 4
        // hit loop, 5 particle burst.
        switch (state) {
            case 0:
                tick += 1;
                if (tick > moveFrames[frameWidth].length - 1) {
                    tick = 0;
                }
                direction = moveFrames[frameWidth][tick];
                break;
            case 2:
                tick += 1;
                if (tick > idleFrames[frameWidth].length - 1) {
                    tick = 0;
                }
                direction = idleFrames[frameWidth][tick];
                if (!frozen) {
                    returnHome();
                }
                break;
            case 3:
                tick += 1;
                // Attack kind 2 shares the frames of kind 0.
                if (tick == attackFrames[attackKind == 2 ? 0 : attackKind][frameWidth].length - 7) {
                    // Kind 0 sends three effects per target at different offsets from the actor,
                    // then makes each target fall.
                    if (attackKind == 0) {
                        for (int j2 = 0; j2 < targets.size(); j2++) {
                            GameSprite target = (GameSprite) targets.elementAt(j2);
                            GameCanvas2.spawnEffect(7, this, target, idX - 20, idY - 50,
                                target.score, (byte) 2, 8);
                            GameCanvas2.spawnEffect(7, this, target, idX, idY - 30,
                                target.score, (byte) 2, 8);
                            GameCanvas2.spawnEffect(7, this, target, idX - 20, idY - 10,
                                target.score, (byte) 2, 8);
                            target.startFall();
                        }
                    } else if (attackKind == 1) {
                        // Kind 1 sets the world's effectTimer and launches a missile at the target
                        // that setRoute chose.
                        Game.world.effectTimer = 20;
                        SpriteList.back.addElement(new SeekingMissile(target, idX, idY, true));
                        // No floating text appears for a score of 0 or 2000000; otherwise
                        // strings[1] is followed by the score.
                        if (target.score != 0 && target.score != 2000000) {
                            Game.world.addFloatingText(new StringBuffer(strings[1]).append(target.score).toString(),
                                0, target.idX, target.idY - 15, -1, -2);
                        }
                    }
                }
                // Once the tick passes the last frame, the actor returns to idle, and direction
                // keeps its previous value for this tick.
                if (tick > attackFrames[attackKind == 2 ? 0 : attackKind][frameWidth].length - 1) {
                    tick = 0;
                    state = 2;
                    break;
                }
                direction = attackFrames[attackKind == 2 ? 0 : attackKind][frameWidth][tick];
                break;
            case 4:
                tick += 1;
                if (tick > hitFrames[frameWidth].length - 1) {
                    tick = 0;
                }
                direction = hitFrames[frameWidth][tick];
                break;
            case 5:
                direction = 0;
                AnimatedActor animatedActor = this;
                if (animatedActor.spawnTimer < 15) {
                    animatedActor.spawnTimer += 1;
                    // The generator is reseeded from the clock every tick, and each call adds one
                    // particle.
                    Random random = new Random(System.currentTimeMillis());
                    // random.nextInt() % 25 lies in -24..24 before GeoUtils.abs is applied; the y
                    // spread uses 35 in the same way.
                    int x1 = animatedActor.idX - 12 + GeoUtils.abs(random.nextInt() % 25);
                    int y1 = animatedActor.idY - 30 + GeoUtils.abs(random.nextInt() % 35);
                    animatedActor.particles.addElement(new AnimatedSprite3(x1, y1, 0));
                }
                break;
            default:
                break;
        }
        updateChildren();
    }

    /**
     * Bouncing has no effect on this actor.
     */
    public final void startBounce() {
    }

    public final void setKnockFrom(Unit unit) {
        super.setKnockFrom(unit);
    }

    /**
     * Both arguments are ignored; this only starts the particle burst.
     */
    public final void onOffset(int i, int j) {
        state = 5;
    }

    /**
     * Resetting tick, offsetY and knockY makes the attack start from its first frame; with k == 1,
     * targets must be non-empty or elementAt(0) throws.
     */
    public final void setRoute(Vector targets, byte k) {
        this.targets = targets;
        state = 3;
        knockY = offsetY = tick = 0;
        attackKind = k;
        if (attackKind == 1) {
            target = (GameSprite) targets.elementAt(0);
        }
    }

    public final void spawnFrom(PackedRecord sp2) {
        super.spawnFrom(sp2);
    }

    /**
     * Filled by the static block; strings[1] prefixes the floating score text.
     */
    private static final String[] strings = new String[2];

    static {
        // Strings are decoded first, then passed to Blank.fill, then strings[0] is used as an
        // image resource path; an IOException is only printed.
        initStrings("", 43276, strings, 0);
        Blank.fill(strings);
        int saved_self = 15309 << 16 | 3095;
        try {
            Image.createImage(strings[0]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Decodes length-prefixed strings from the encoded input into out, starting at index col.
    private static void initStrings(String input, int key, String[] out, int col) {
        // First pass: each char is XORed with key and with one of seven constants chosen by its
        // position modulo 7.
        char[] chars = input.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int keyOffset;
            switch (position % 7) {
                case 0:
                    keyOffset = 43242;
                    break;

                case 1:
                    keyOffset = 52127;
                    break;

                case 2:
                    keyOffset = 22988;
                    break;

                case 3:
                    keyOffset = 4003;
                    break;

                case 4:
                    keyOffset = 62193;
                    break;

                case 5:
                    keyOffset = 31153;
                    break;

                default:
                    keyOffset = 20648;
                    break;
            }
            chars[position] ^= key ^ keyOffset;
        }

        // Second pass: each char read here gives the length of the next string, so chars
        // {2,'a','b',1,'c'} yield "ab" then "c"; out needs a slot for every string from col
        // onward.
        int i_pos = 0;
        int s_index = col;
        while (i_pos < chars.length) {
            int len = chars[i_pos++];
            out[s_index] = new String(chars, i_pos, len).intern();
            i_pos += len;
            s_index++;
        }
    }

}
