/*
 * Animates a multi-part figure drawn from panelImages slot 39, plus a list of child effect
 * entities that live and die with it. update runs every frame: it advances the effects, a
 * three-step horizontal bob, a small state machine and two countdowns that release pickup drops
 * when they reach zero. draw paints the layered frames while fewer than 15 particles have been
 * spawned, and re-requests the image at most every ten seconds while it is missing. setRoute
 * enters state 3 and launches Orbiters from the given sprites toward the figure, while onOffset
 * switches to state 5, where the figure drifts and sheds particles.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Each element of effects is an Entity that is updated and drawn along with this overlay; when the
 * last one is removed, the overlay is marked finished.
 */
public final class SceneOverlay extends EnemySprite { private byte offX; private int bobDir;     private int shakeNeg, shakePos; private Vector effects = new Vector();
    private Vector pickups = new Vector();
    /**
     * cycle is -1 when idle; otherwise it counts up from 0 each update and falls back to -1 once
     * it reaches 8.
     */
    private int cycle;
    /**
     * These are the frame columns for the right and left side parts; each returns to 2 when its
     * countdown expires.
     */
    private int rightFrame, leftFrame;
    /**
     * bobY is a vertical offset that moves by bobAmp; partCount counts spawned particles, and once
     * it reaches 15, spawning stops and the figure is no longer drawn.
     */
    private byte bobAmp;    private byte bobY;    private byte partCount;
    /**
     * A nonzero value means a horizontal bob is in progress; it is used as a flag.
     */
    private long bobbing;
    private byte routeState;
    /**
     * The earliest time, in milliseconds, at which a missing image may be requested again.
     */
    private long tickStartMs;
    private static final String[] strings = new String[1];
    static { decodeStrings("", 33473, strings, 0);
        Blank.fill(strings);
        int mix = 10501 << 16 | 7702; }

    public SceneOverlay() { cycle = -1;
    rightFrame = 2;
    leftFrame = 2;
    offX = (byte) 4;
    bobAmp = (byte) 1;
    partCount = (byte) 0;
    bobDir = -1;
    bobbing = 1L;
    tickStartMs = System.currentTimeMillis(); }

    public final void update() {
        tickTimers();
        // The template is pinned to 39 on every update, so draw and drawSprite always index the
        // same panelImages entry.
        templateId = (short) (424 - 385);
        int i = 0x257 ^ 0x332 ^ 0x165; for (; i < effects.size(); i++) {
            Entity s = (Entity) effects.elementAt(i);
            if (s != null) { s.update();
                // Removing the element while the index keeps advancing means the next element is
                // not visited until the following update.
                if (s.finished) { effects.removeElement(s);
                    if (effects.size() == 0) { finished = 496 - 495 != 0; } } }
        }
        // The bob moves offsetX by -1, 0 and then +1 over three updates, a net shift of zero. It
        // then stops until an update where Game.frameCounter is a multiple of 10 starts it again.
        if (bobbing != 0L) { offsetX += bobDir;
            bobDir += 1;
            if (bobDir > 1) { bobbing = 0L;
                bobDir = -1; }
        } else if (Game.frameCounter % (524 - 514) == 0) { bobbing = 1L;
        }
        switch (state) { case 0:
            offX = (byte) 4;
            direction = (byte) 0;
            break;
        case 2:
            offX = (byte) 4;
            // State 2 cycles tick through 0 to 6 and keeps direction 0.
            tick++;
            if (tick > 6) { tick = (short) 0;
            }
            direction = (byte) 0;
            break;
        case 3:
            offX = (byte) 5;
            tick++;
            // In state 3, ticks 7 to 15 only hold the pose; after tick 15 the state falls back to
            // 2 with tick reset.
            if (tick > 6) { if (tick > 15) { tick = (short) 0;
                    state = (byte) 2; }
                break;
            }
            // setRoute zeroes tick, so controller.onAttach runs on the second update after
            // entering state 3.
            if (tick == 2 && controller != null) { controller.onAttach(this);
            }
            break;
        case 5:
            offX = (byte) 4;
            direction = (byte) 2;
            tick++;
            idX += velX;
            idY += velY;
            // Velocity halves on each update, so for example 40 becomes 20, 10, 5, 2, 1 and then
            // 0, and the drift slows to a stop.
            velX >>= 1;
            velY >>= 1;
            if (partCount < 15) { partCount++;
                Random rand = new Random(System.currentTimeMillis());
                // Each particle lands between 12 pixels left and 12 pixels right of idX, and
                // between 30 pixels above and 4 pixels below idY. The generator is reseeded from
                // the clock on every call.
                effects.addElement(new AnimatedSprite6(idX - 12 + GeoUtils.abs(rand.nextInt() % 25), idY - 30 + GeoUtils.abs(rand.nextInt() % 35), 0)); }
            break;
        }
        if (cycle != -1) { cycle++;
            if (cycle >= 8) { cycle = -1; }
        }
        // Each countdown, on reaching zero, resets its side's frame to 2 and releases drops on
        // that side, -1 for left and +1 for right.
        if (shakeNeg > 0) { shakeNeg--;
            if (shakeNeg == 0) { leftFrame = 2;
                spawnDrops(-1); }
        }
        if (shakePos > 0) { shakePos--;
            if (shakePos == 0) { rightFrame = 2;
                spawnDrops(1); }
        }
    }

    /**
     * Each pickup becomes an AnimatedEffect 40 pixels to the given side of the figure and 30
     * pixels below it, labelled with strings[0] plus its score when the score is nonzero. A front
     * sprite of kind 14 also spawns 50 pixels to that side and 30 pixels above.
     */
    private void spawnDrops(int dir) {
        int i2 = 0;
        while (i2 < pickups.size()) {
            GameSprite sprite = (GameSprite) pickups.elementAt(i2);
            AnimatedEffect effect = new AnimatedEffect(idX + dir * 40, idY + 30, sprite, 1, true);
            if (sprite.score != 0) { effect.labels[0] = new StringBuffer(strings[0]).append(sprite.score).toString();
            }
            SpriteList.spawnFront(idX + dir * 50, idY - 30, 14);
            SpriteList.front.addElement(effect);
            i2++;
        }
    }

    public final void draw(Graphics g) { templateId = (short) 39;
        if (partCount < 15) { if (GameAssets.panelImages[templateId].frameSet != null) {
                // bobY changes only on odd frame counts and reverses once its magnitude passes 1,
                // so it swings between -2 and 2.
                if (Game.frameCounter % (178 - 126 ^ 0x36) == 1) { bobY += bobAmp;
                    if (GeoUtils.abs(bobY) > 1) { bobAmp = (byte) -bobAmp;
                    }
                }
                if (backAnimations != null) { int i = 0;
                    while (i < backAnimations.size()) { ((Animation) backAnimations.elementAt(i)).drawAt(g, idX, idY);
                        i++;
                    }
                }
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, 0, 0, 1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, 0, 2, -1, 1);
                // Only the middle pair of frames, in column offX, follows bobY; the others stay
                // fixed at idY.
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY + bobY, offX, 0, 1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY + bobY, offX, 2, -1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, 1, 0, 1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, 1, 0, -1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, rightFrame, 0, 1, 1);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, idY, leftFrame, 2, -1, 1);
                if (frontAnimations != null) { int i = 141 - 141;
                    while (i < frontAnimations.size()) { ((Animation) frontAnimations.elementAt(i)).drawAt(g, idX, idY);
                        i++;
                    }
                }
            } else if (System.currentTimeMillis() > tickStartMs) {
                tickStartMs = System.currentTimeMillis() + 10000;
                GameAssets.panelImages[templateId].dirty = 1302 - 1302 != 0;
                GameAssets.panelImages[templateId].sendUpdate();
            }
        }
        // Child effects are drawn even after the figure stops being drawn at 15 particles.
        Graphics g2 = g;
        SceneOverlay w = this;
        int i = w.effects.size();
        int i2 = 622 - 472 ^ 0x96;
        while (i2 < i) { Entity s;
            if ((s = (Entity) w.effects.elementAt(i2)) != null) { s.draw(g2);
            }
            i2++;
        }
    }

    public final void startBounce() {
    }

    public final void setKnockFrom(Unit uk) {
        super.setKnockFrom(uk);
    }

    public final void onOffset(int ofsX, int ofsY) {
        // The offset values are ignored; any offset puts the figure into the drifting,
        // particle-spawning state 5.
        state = (byte) 5;
    }

    public final void drawSprite(Graphics g, int drawX, int drawY) {
        // Nothing is drawn once hp is 0. Otherwise frame column 4 is drawn at the given x and a
        // fixed y of 20.
        if (hp == 0) { return; }
        if (GameAssets.panelImages[templateId].frameSet != null) {
            GameAssets.panelImages[templateId].frameSet.drawFrame(g, drawX, 20, 4, 0, 1, 1);
        }
    }

    public final void spawnFrom(PackedRecord info) {
        super.spawnFrom(info);
        // spawnFrom sets the image delay to 50, arms the ten-second request timer and sets hp to
        // 100.
        GameAssets.panelImages[templateId].delay = (byte) (913 - 863);
        tickStartMs = System.currentTimeMillis() + 10000;
        hp = (short) 100;
    }

    public final void setRoute(Vector pts, byte kind) {
        // Old pickups are cleared and motion, tick and cycle are reset before state 3 begins.
        pickups.removeAllElements();
        state = (byte) 3;
        int reset = 0;
        velX = (short) reset;
        velY = (short) reset;
        tick = (short) reset;
        cycle = 0;
        GameAssets.nextRandom(2);
        routeState = (byte) 0;
        direction = (byte) 1;
        int i = 0;
        while (i < pts.size()) {
            GameSprite sprite = (GameSprite) pts.elementAt(i);
            // Each route sprite launches an Orbiter from its own position toward this figure's
            // position, carrying that sprite's score.
            Orbiter orbiter = new Orbiter(sprite.idX, sprite.idY, idX, idY, sprite.score);
            i++;
            SpriteList.front.addElement(orbiter);
        }
    }

    // Returns 1..5 unchanged, anything else as 0.
    private static int indexOrZero(int n2) { switch (n2) {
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
    } }

    // Unmasks the source and splits it into length-prefixed strings.
    private static void decodeStrings(String src, int key, String[] out, int out0) {
        // The same length-prefixed layout is used as above, but with this class's own seven-entry
        // mask table combined with key.
        char[] raw = src.toCharArray();
        for (int idx = 0; idx < raw.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 22822; break;
            case 1:
                mask = 11492;
                break;
            case 2:
                mask = 4758; break;
            case 3:
                mask = 38035; break;
            case 4:
                mask = 49581; break;
            case 5:
                mask = 62428; break;
            default:
                mask = 49542;
                break;
            }
            raw[idx] ^= mask ^ key;
        }
        int pos = 0;
        int slot = out0;
        while (pos < raw.length) {
            char len = raw[pos++];
            out[slot++] = new String(raw, pos, len).intern();
            pos += len;
        }
    }
}
