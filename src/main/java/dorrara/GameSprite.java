/*
 * Game sprites keep their hit points, a knock-back and bounce motion, a timed shake or drain, and
 * three lists: child sprites, front and back timed animations, and image effects. `update` drives
 * one tick: it advances the children and effects, steps the bounce, applies and decays the
 * knock-back offset, then calls the superclass update. The busy and idle checks read the same
 * animation lists, and `setTimer`, `setSecondaryTimer` and `addEffect` key entries by id, so each
 * list holds at most one entry per id. Drawing walks the children, and effects are painted through
 * the separate render methods.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class GameSprite extends Unit
{
    /**
     * Every phase change restarts the phase counter at 20 ticks.
     */
    public void setPhase(int result)
    {
        phase = result;
        phaseTicks = 20;
    }

    /**
     * Entries are keyed by frameId. If a match exists, action 1 rewinds its startTime to 0 and any
     * other action leaves it alone. Only when no match exists does action 0 append the given
     * object, so the list never holds two entries with one frameId. Action 1 with no match does
     * nothing.
     */
    public final void setTimer(Animation timePair, int action)
    {
        for(int i = 0; i < frontAnimations.size(); i++) {
	    if(((Animation)frontAnimations.elementAt(i)).frameId == timePair.frameId) {
                if(action == 1)
                    ((Animation)frontAnimations.elementAt(i)).startTime = 0L;
                return;
            }
        }     


        if(action == 0) {
            frontAnimations.addElement(timePair);
        }
    }

    /**
     * Same keyed lookup as setTimer, applied to the back list.
     */
    public final void setSecondaryTimer(Animation timePair, int action)
    {
        for (int i = 0; i < backAnimations.size(); i++)
        {
            if(((Animation)backAnimations.elementAt(i)).frameId == timePair.frameId)
            {
                if(action == 1)
                    ((Animation)backAnimations.elementAt(i)).startTime = 0L;
                return;
            }
        }

        if(action == 0)
        {
            backAnimations.addElement(timePair);
        }
    }

    public final void setHp(int state)
    {
        hp = state;
    }

    public int getHp()
    {
        return hp;
    }

    /**
     * Each front and back animation is advanced once, and the ones that report expiry after that
     * step are dropped from their list.
     */
    public final void tickTimers()
    {
        if(frontAnimations != null)
        {
            for(int i = 0; i < frontAnimations.size(); i++)
            {
                Animation t = (Animation)frontAnimations.elementAt(i);
		t.update();

                if(t.isExpired())
                {
                    frontAnimations.removeElementAt(i);
                }
            }
        }

        if(backAnimations != null)
        {
            for(int i = 0; i < backAnimations.size(); i++)
            {
                Animation t = (Animation)backAnimations.elementAt(i);
		t.update();

                if(t.isExpired())
                {
                    backAnimations.removeElementAt(i);
                }
            }
        }
    }


    public void onOffset(int dx, int dy)
    {
    }


    /**
     * A pending shake is consumed once: hp and the drain state are cleared, and a push is taken
     * from the distance to the point (5, 5), doubled and then halved until both axes are within
     * 10. Example: idX 20, idY 5 gives 30 and 0, then 15, then 7, so onOffset(7, 0).
     */
    public void updateShake()
    {
        if(shakeActive == true)
        {
            hp = 0;
            shakeActive = false;
            shakeDecay = 0;
            shakeTime = 0L;
            blink = 36;
            shakeStep = 0;
            int i = 0;
            int j = 0;

            int dx = idX - 5;
            int dy = idY - 5;

            dx = dx << 1;
            dy = dy << 1;

            while(dx > 10 || dy > 10 || dx < -10 || dy < -10)
            {
                dx = dx >> 1;
                dy = dy >> 1;
            }

            onOffset(dx, dy);
        } else
        {

            // shakeDecay acts both as the interval in seconds and as the amount taken off blink
            // each time, so a zero decay never drains.
            int elapsed = System.currentTimeMillis() - shakeTime >= shakeDecay * 1000 ? 1 : 0;
            int active = shakeDecay > 0 ? 1 : 0;
            if((elapsed & active) != 0)
            {
                hp -= shakeStep;
                blink -= shakeDecay;
                shakeTime = System.currentTimeMillis();
                // Only an exact zero counts here, so blink returns to its starting value of 36
                // only when the decay steps land on zero.
                if(blink == 0)
                {
                    shakeDecay = 0;
                    blink = 36;
                }
                // The drain never kills: hp bottoms out at 1 and the drain stops.
                if(hp <= 0)
                {
                    hp = 1;
                    shakeStep = 0;
                    shakeDecay = 0;
                    blink = 36;
                }
            }
        }
    }


    public final void updateChildren()
    {
        if(sprites.size() > 0)
        {
            for(int i = 0; i < sprites.size(); i++)
            {
                AnimatedSprite3 sprite = (AnimatedSprite3)sprites.elementAt(i);
		sprite.update();
            }
        }
    }

    /**
     * Bounce: while bounceSpeed is negative, the acceleration is added and then raised by one.
     * After startBounce (-3, -5), the speed runs -8, -12, -15, -17, -18, -18, -17 … -3, then would
     * pass 0 and is clamped to 0.
     */
    public void update()
    {
        updateChildren();
        updateEffects();
        if(bounceSpeed < 0)
        {
            bounceSpeed += bounceAccel;
            bounceAccel++;
            if(bounceSpeed > 0)
            {
                bounceSpeed = 0;
            }
        }

        // The knock velocity is added to the offset first and then moved one step toward zero on
        // each axis. Once both axes are at rest, the offset halves each tick. Any value of 1 or
        // below, negative ones included, snaps to 0.
        offsetX += knockX;
        offsetY += knockY;
        if(knockX > 0)
        {
            knockX--;
        }
        if(knockX < 0)
        {
            knockX++;
        }
        if(knockY > 0)
        {
            knockY--;
        }
        if(knockY < 0)
        {
            knockY++;
        }
        if(knockX == 0 && knockY == 0)
        {
            if(offsetX > 1)
            {
                offsetX = offsetX >> 1;
            } else
            {
                offsetX = 0;
            }
            if(offsetY > 1)
            {
                offsetY = offsetY >> 1;
            } else
            {
                offsetY = 0;
            }
        }
        // The superclass update runs last, so it sees this tick's offsets.
        super.update();
    }

    public void draw(Graphics g)
    {
        renderChildren(g);
    }

    public final void renderChildren(Graphics g)
    {
        if(sprites.size() > 0)
        {
            for(int i = 0; i < sprites.size(); i++)
            {
                AnimatedSprite3 sprite = (AnimatedSprite3)sprites.elementAt(i);

                sprite.paint(g);

            }
        }
    }

    public void startBounce()
    {
        bounceSpeed = -3;
        bounceAccel = -5;
    }

    /**
     * The subtraction binds before the shift, so each axis gets twice the gap to p, then is halved
     * until both lie within ±4. Example: idX 10 against 7 gives 6, then 3. The offsets then grow
     * 3, 5, 6 and settle 3, 1, 0.
     */
    public void setKnockFrom(Unit p)
    {
        bounceSpeed = -3;
        bounceAccel = -3;
        knockX = (short)(idX - p.idX << 1);
        knockY = (short)(idY - p.idY << 1);
        while(knockX > 4 || knockY > 4 || knockX < -4 || knockY < -4)
        {
            knockX = knockX >> 1;
            knockY = knockY >> 1;
        }
    }

    /**
     * Returns false while any front or back animation has stateFlag 1. Otherwise the result
     * depends only on frozen and hidden. isIdle applies the same test.
     */
    public final boolean isBusy()
    {
        if(frontAnimations != null)
        {
            for(int i = 0; i < frontAnimations.size(); i++)
            {
                Animation p = (Animation)frontAnimations.elementAt(i);
                if(p.stateFlag == 1)
                {
                    return false;
                }
            }
        }
        if(backAnimations != null)
        {
            for(int i = 0; i < backAnimations.size(); i++)
            {
                Animation p = (Animation)backAnimations.elementAt(i);
                if(p.stateFlag == 1)
                {
                    return false;
                }
            }
        }

        return !frozen && !hidden;
    }

    public final boolean isIdle()
    {
        if(frontAnimations != null)
        {
            for(int i = 0; i < frontAnimations.size(); i++)
            {
                Animation p = (Animation)frontAnimations.elementAt(i);
                if(p.stateFlag == 1)
                {
                    return false;
                }
            }
        }
        if(backAnimations != null)
        {
            for(int i = 0; i < backAnimations.size(); i++)
            {
                Animation p = (Animation)backAnimations.elementAt(i);
                if(p.stateFlag == 1)
                {
                    return false;
                }
            }
        }
        return !frozen && !hidden;
    }

    /**
     * Each effect is advanced once, and an effect that reports finished is removed by identity.
     */
    public final void updateEffects()
    {
        int count = effects.size();
        if(count > 0)
        {
            for(int i = 0; i < effects.size(); i++)
            {
                AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
                if(player != null)
                {
                    player.advance();

                    if(player.finished)
                    {
                        effects.removeElement(player);
                    }
                }
            }
        }
    }

    /**
     * When sortY is set, each effect's own layer is added to scaleX. baseOffsetY is passed through
     * unchanged.
     */
    public final void renderEffects(Graphics g, int baseOffsetY, int scaleX, boolean sortY)
    {
        int count = effects.size();
        if(count <= 0)
        {
            return;
        }
        for(int i = 0; i < count; i++)
        {
            AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
            if(player != null)
            {
                player.paintCurrent(g, baseOffsetY, scaleX + (sortY ? (int)player.layer : 0));
            }
        }
    }

    /**
     * Same as renderEffects, but it calls the secondary paint of each effect.
     */
    public final void renderEffectsLate(Graphics g, int baseOffsetY, int scaleX, boolean sortY)
    {
        int count = effects.size();
        if(count <= 0)
        {
            return;
        }
        for(int i = 0; i < count; i++)
        {
            AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
            if(player != null)
            {
                player.paintCurrentSecondary(g, baseOffsetY, scaleX + (sortY ? (int)player.layer : 0));
            }
        }
    }

    /**
     * An effect with the same imageId is not duplicated: its expiry is set to currentTimeMillis
     * and nothing else changes. Otherwise a new player is built with the given flags, style and
     * frame delay.
     */
    public final void addEffect(int imageId, int x, int y, long currentTimeMillis, boolean looping, boolean mirrored, boolean onTop, int extra, byte frameDelay, byte style)
    {
        int count = effects.size();
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
                AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
                if(player != null)
                {
                    if(player.imageId == imageId)
                    {
                        player.expiry = currentTimeMillis;
                        return;
                    }

                }
            }
        }
        AnimationPlayer player = new AnimationPlayer(imageId, currentTimeMillis, looping, mirrored, onTop, 0, style);
        player.setFrameDelay(frameDelay);
        effects.addElement(player);
    }

    /**
     * Same lookup as addEffect, but a new effect uses the two-argument constructor.
     */
    public final void setEffectTime(int imageId, int x, int y, long currentTimeMillis)
    {
        int count = effects.size();
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
                AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
                if(player != null && player.imageId == imageId)
                {
                    player.expiry = currentTimeMillis;
                    return;
                }
            }
        }

        AnimationPlayer player = new AnimationPlayer(imageId, currentTimeMillis);
        effects.addElement(player);
    }

    /**
     * Any mirrored effect makes this false. An empty list gives true.
     */
    public final boolean hasActiveEffect()
    {
        for(int i = 0; i < effects.size(); i++)
        {
            AnimationPlayer player = (AnimationPlayer)effects.elementAt(i);
            if(player != null && player.mirrored)
            {
                return false;
            }
        }

        return true;
    }

    public final void startFall()
    {
        bounceSpeed = -4;
        bounceAccel = -4;
    }

    /**
     * A small bounce is always set before the hp test, so a sprite that survives still hops.
     */
    public final void checkDeath()
    {
        bounceSpeed = -2;
        bounceAccel = -2;
        if(hp <= 0)
        {
            die();
        }
    }

    public byte getLayer()
    {
        return 0;
    }

    public final byte getPriority()
    {
        return priority;
    }

    public final short getFrameHeight()
    {
        return frameHeight;
    }

    public final short getFrameWidth()
    {
        return frameWidth;
    }

    /**
     * Inputs 1 to 5 map to themselves, and every other value maps to 0.
     */
    private static int clampLevel(int value)
    {
        switch(value)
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
            default:
                return 0;
        }
    }

    public byte anchor;
    public short frameWidth;
    public short frameHeight;
    public short column;
    public static Random random = new Random(System.currentTimeMillis());
    public short spriteId;
    public short animIndex;
    public short animTick;
    /**
     * A byte of -1 has all bits set.
     */
    public byte alpha = -1;
    public Vector sprites = new Vector();
    public boolean frozen = false;
    public Vector frontAnimations = new Vector();
    public Vector backAnimations = new Vector();
    public Vector effects = new Vector();
    public int spawnX;
    public int spawnY;
    public int score;
    public int hp;
    /**
     * 36 is the same value that the shake and drain code restores blink to.
     */
    public short blink = 36;
    public byte direction;
    public int kind;
    public int phase;
    public int phaseTicks;
    public int extraTicks;
    public int bounceSpeed;
    public int bounceAccel;
    public int knockX;
    public int knockY;
    public int offsetX;
    public int offsetY;
    public byte mirror;
    // 2 while the sprite shows a hit
    public int hurtState;
    public int hitTimer;
}
