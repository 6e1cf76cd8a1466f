/*
 * A boss enemy driven by a state machine in update: state 0 sets an idle pose, 2 loops a frame
 * cycle while calling returnHome, 3 plays a six-tick attack, 4 sets a fixed pose and 5 spawns a
 * particle burst. setRoute stores the targets and attack mode and enters state 3; when the attack
 * row runs out, each target is handled by mode and the boss drops to state 2. onOffset jumps to
 * state 5, and finished becomes true when a removal empties the particle list. render draws the
 * sheet row picked by direction, then the particles.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BossCharacter
        extends EnemySprite
{
    /**
     * Burst sprites added in state 5; update drops each one once its finished flag is set.
     */
    private Vector particles = new Vector();
    /**
     * Targets handed over by setRoute; state 3 acts on them only after the attack row has played
     * through.
     */
    private Vector units = new Vector();
    private byte[][] frames;
    /**
     * Counts particles added in state 5 and stops at 15.
     */
    private byte timer;
    private byte[][] attackFrames;
    /**
     * Picks the attack outcome: 0 fires an effect at each target, 1 deals a direct hit of 30, any
     * other value makes each target fall with floating text.
     */
    private byte mode;

    public final void render(Graphics graphics)
    {
        if (!frozen)
        {
            if ((GameAssets.panelImages[templateId] != null) && (GameAssets.panelImages[templateId].image != null))
            {
                if (backAnimations != null) {
                    for (int i = 0; i < backAnimations.size(); i += 1) {
                        ((Animation)backAnimations.elementAt(i)).drawAt(graphics, idX, idY);
                    }
                }
                // The sheet stacks poses vertically, so direction picks the row at direction *
                // height; transform 2 (mirror) flips the frame when frameWidth is 3, and anchor 33
                // (HCENTER | BOTTOM) stands it centred on idX with its feet at idY.
                graphics.drawRegion(GameAssets.panelImages[templateId].image, 0, direction * GameAssets.panelImages[templateId].height, GameAssets.panelImages[templateId].width, GameAssets.panelImages[templateId].height, frameWidth == 3 ? 2 : 0, idX, idY, 33);
                if (frontAnimations != null)
                {
                    for (int i = 0; i < frontAnimations.size(); i += 1) {
                        ((Animation)frontAnimations.elementAt(i)).drawAt(graphics, idX, idY);
                    }
                }
            }
            // Particles are drawn after the body, so the burst shows on top of it.
            int j = particles.size();
            for (int i = 0; i < j; i += 1)
            {
                AnimatedSprite6 particle;
                if ((particle = (AnimatedSprite6)particles.elementAt(i)) != null) {
                    particle.draw(graphics);
                }
            }
        }
        // Children are drawn even while frozen; frozen hides only the body, its animations and the
        // particles.
        super.renderChildren(graphics);
    }

    public final void drawSprite(Graphics graphics, int x, int y)
    {
        // Any exception from a bad index or image is caught and ignored, so drawing just stops
        // where it failed.
        try
        {
            if ((GameAssets.panelImages[templateId] == null) || (GameAssets.panelImages[templateId].image == null)) {
                return;
            }
            // Drawn at a top of 0 with anchor 0 (top-left), shifted left by the image's offsetX.
            graphics.drawRegion(GameAssets.panelImages[templateId].image, 0, direction * GameAssets.panelImages[templateId].height, GameAssets.panelImages[templateId].width, GameAssets.panelImages[templateId].height, 0, x - GameAssets.panelImages[templateId].offsetX, 0, 0);
            // Arrow cells are 16 pixels wide, so frameMap[mirror] << 4 gives the cell's left edge,
            // e.g. index 2 starts at 32; anchor 20 is TOP | LEFT.
            graphics.drawRegion(GameAssets.arrowImage, frameMap[mirror] << 4, 0, 16, 16, 0, x - 15, 23, 20);
        }
        catch (Exception e) {}
    }

    /**
     * Left empty, so bounce requests have no effect on this enemy.
     */
    public final void startBounce() {}

    public final void setKnockFrom(Unit unit)
    {
        super.setKnockFrom(unit);
    }

    public final void onOffset(int dx, int dy)
    {
        // dx and dy are ignored; any offset just switches to the burst state.
        state = 5;
    }

    public final void update()
    {
        // Particles update first; finished is set only when a removal leaves the list empty, so a
        // boss that never spawned particles is not marked finished here.
        for (int i = 0; i < particles.size(); i += 1)
        {
            AnimatedSprite6 particle;
            if ((particle = (AnimatedSprite6)particles.elementAt(i)) != null)
            {
                particle.update();
                if (particle.finished)
                {
                    particles.removeElement(particle);
                    if (particles.size() == 0) {
                        finished = true;
                    }
                }
            }
        }
        tickTimers();
        switch (state)
        {
            case 0:
                // Idle pose is 4 for row 1 and 0 for every other row.
                direction = ((byte)(frameWidth != 1 ? 0 : 4));
                break;
            case 2:
                tick = ((short)(tick + 1));
                // tick wraps at the row length, e.g. with six entries tick 5 becomes 6 and is
                // reset to 0.
                if (tick > frames[frameWidth].length - 1) {
                    tick = 0;
                }
                direction = frames[frameWidth][tick];
                if (!frozen) {
                    returnHome();
                }
                break;
            case 3:
                tick = ((short)(tick + 1));
                // Every third tick puts five back effects around the body, two on each side and
                // one below.
                if (tick % 3 == 0)
                {
                    SpriteList.spawnBack(idX - 20, idY - 14, 4);
                    SpriteList.spawnBack(idX + 20, idY - 14, 4);
                    SpriteList.spawnBack(idX - 20, idY - 4, 4);
                    SpriteList.spawnBack(idX + 20, idY - 4, 4);
                    SpriteList.spawnBack(idX, idY + 4, 4);
                }
                // The charge effect appears once, on the first attack tick, in mode 0 only and not
                // when frameWidth is 1; row 3 puts it 10 pixels right, other rows 10 left.
                if ((mode == 0) && (tick == 1))
                {
                    int j = 0;
                    if (frameWidth == 3) {
                        j = 10;
                    } else {
                        j = -10;
                    }
                    if (frameWidth != 1) {
                        SpriteList.spawnFront(idX + j, idY - 22, 37);
                    }
                }
                // After setRoute zeroes tick, ticks 1 to 5 show poses, and the outcome fires on
                // the sixth update when tick reaches 6.
                if (tick > attackFrames[frameWidth].length - 1)
                {
                    if (mode == 0)
                    {
                        for (int i = 0; i < units.size(); i += 1)
                        {
                            GameSprite target;
                            target = (GameSprite)units.elementAt(i);
                            int offsetX = 0;
                            if (frameWidth == 3) {
                                offsetX = 10;
                            } else {
                                offsetX = -10;
                            }
                            SpriteList.spawnFront(idX + offsetX, idY - 22, 11);
                            // Each target gets the same 10-pixel side offset and a height of -22,
                            // plus its own score.
                            Game.world.fireEffect(this, target, offsetX, -22, frameWidth, target.score, 0);
                        }
                    }
                    else if (mode == 1)
                    {
                        for (int i = 0; i < units.size(); i += 1) {
                            GameCanvas2.applyHit(this, (GameSprite)units.elementAt(i), 30);
                        }
                    }
                    else
                    {
                        for (int i = 0; i < units.size(); i += 1)
                        {
                            GameSprite target;
                            if ((target = (GameSprite)units.elementAt(i)) != null)
                            {
                                // The target's score is read here and shown after strings[0] in
                                // the floating text.
                                int amount = target.score;
                                target.startFall();
                                Game.world.addFloatingText(new StringBuffer(strings[0]).append(amount).toString(), 0, target.idX, target.idY + target.column - 15, 1, -2);
                                for (int n = 0; n < 10; n += 1) {
                                    // abs(nextInt() % 25) is 0 to 24 and abs(nextInt() % 35) is 0
                                    // to 34, so the ten sparks land from 12 left to 12 right and
                                    // from 30 above to 4 below the target.
                                    SpriteList.spawnFront(target.idX - 12 + GeoUtils.abs(GameSprite.random.nextInt() % 25), target.idY - 30 + GeoUtils.abs(GameSprite.random.nextInt() % 35), 28);
                                }
                            }
                        }
                    }
                    // Resetting tick before the pose lookup below keeps the index in range; tick 6
                    // would overrun the six-entry row.
                    tick = 0;
                    state = 2;
                }
                direction = attackFrames[frameWidth][tick];
                break;
            case 4:
                direction = ((byte)(frameWidth != 1 ? 3 : 7));
                break;
            case 5:
                direction = 0;
                // At most 15 particles are added, one per update, each placed with a fresh
                // time-seeded Random.
                if (timer < 15)
                {
                    timer = ((byte)(timer + 1));
                    Random random = new Random(System.currentTimeMillis());
                    particles.addElement(new AnimatedSprite6(idX - 12 + GeoUtils.abs(random.nextInt() % 25), idY - 30 + GeoUtils.abs(random.nextInt() % 35), 0));
                }
                break;
            case 1:
        }
        updateChildren();
    }

    public final void setRoute(Vector targets, byte attackMode)
    {
        // The caller's Vector itself is kept, so changes made to it before the attack ends are
        // seen when it resolves.
        units = targets;
        state = 3;
        // Zeroing tick starts the attack row from its first entry; both velocities are cleared
        // too.
        tick = (velX = (velY = 0));
        mode = attackMode;
    }

    public final void spawnFrom(PackedRecord record)
    {
        super.spawnFrom(record);
    }

    public BossCharacter()
    {
        // Rows are indexed by frameWidth, so it must be 0 to 3; row 1 alternates poses 4 and 5,
        // the others 0 and 1, three ticks each.
        frames = new byte[][] { { 0, 0, 0, 1, 1, 1 }, { 4, 4, 4, 5, 5, 5 }, { 0, 0, 0, 1, 1, 1 }, { 0, 0, 0, 1, 1, 1 } };
        // Attack rows hold one pose for all six ticks: 6 for row 1, 2 for the rest.
        attackFrames = new byte[][] { { 2, 2, 2, 2, 2, 2 }, { 6, 6, 6, 6, 6, 6 }, { 2, 2, 2, 2, 2, 2 }, { 2, 2, 2, 2, 2, 2 } };
        timer = 0;
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value.
     */
    private static int indexToOffset(int value)
    {
        switch (value)
        {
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
        return 0;
    }

    private static final String[] strings = new String[1];

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] target, int offset)
    {
        char[] chars = encoded.toCharArray();
        int i;
        int j;
        // Each char is XORed with key ^ a constant picked by its position mod 7.
        for (i = 0; i < chars.length; i += 1)
        {
            int k;
            switch (i % 7)
            {
                case 0:
                    k = 63225;
                    break;
                case 1:
                    k = 63952;
                    break;
                case 2:
                    k = 24811;
                    break;
                case 3:
                    k = 37970;
                    break;
                case 4:
                    k = 35113;
                    break;
                case 5:
                    k = 27853;
                    break;
                default:
                    k = 3112;
            }
            chars[i] = ((char)(chars[i] ^ (key ^ k)));
        }
        i = 0;
        // Filling starts at target[offset], one slot per entry, until the chars run out.
        for (int m = offset; i < chars.length; m += 1)
        {
            j = chars[(i++)];
            target[m] = new String(chars, i, j).intern();
            i += j;
        }
    }

    /**
     * Runs once at class load, before update can read strings[0].
     */
    static
    {
        decodeStrings("", 48132, strings, 0);
        Blank.fill(strings);
        int i = 0x56B126FA;
    }
}
