/*
 * Drives a timed effect for an actor that hits either a shared list of units or, when that list is
 * empty, the actor's single target. Each resetState call moves the actor on one frame. At frame 10
 * one effect is spawned per recipient from a point 15 above the actor. From frame 13 onward every
 * call scatters extra effects around each recipient. The list is held by reference, so changes the
 * caller makes to the passed Vector show up on later frames.
 */
package dorrara;

import java.util.Vector;

public final class GroupRenderer extends SpriteAnimator
{
    private Vector items;

    /**
     * The argument is ignored and the list starts empty, so effects go to actor.target until a
     * list is set.
     */
    public GroupRenderer(final int n) {
        this.items = new Vector();
    }

    public final void setItems(final Vector items) {
        this.items = items;
    }

    /**
     * Behaves like setItems: the given Vector replaces the current one without being copied.
     */
    public final void clearItems(final Vector items) {
        this.items = items;
    }

    @Override
    public final void resetState(final Actor actor) {
        super.resetState(actor);
        // Inactive actors stop after the base reset, and their frame counter is not advanced.
        if (actor.active == 0) {
            return;
        }
        SpriteAnimator.stepDying(actor);
        if (actor.frame == 10) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    GameCanvas2.spawnEffect(0, actor, (GameSprite)(Unit)this.items.elementAt(i), actor.idX, actor.idY - 15, actor.damage, actor.labelIndex, 1);
                }
            }
            else {
                GameCanvas2.spawnEffect(0, actor, actor.target, actor.idX, actor.idY - 15, actor.damage, actor.labelIndex, 1);
            }
        }
        // Unlike the frame 10 step, this is not a one-off; it fires on every call once frame has
        // reached 13.
        if (actor.frame >= 13) {
            if (this.items.size() > 0) {
                for (int i = 0; i < this.items.size(); ++i) {
                    renderItem(actor, (Unit)this.items.elementAt(i));
                }
            }
            else {
                renderItem(actor, actor.target);
            }
        }
        ++actor.frame;
    }

    // Scatters sprites at random distances along evenly spaced angles around the unit (10-bit fixed point).
    private static void renderItem(final Actor actor, final Unit unit) {
        final short posX = unit.idX;
        // The scatter is centred 20 above the unit's idY.
        final int n = unit.idY - 20;
        final int n2 = GameAssets.nextRandom(3) + 1;
        for (int i = 0; i < n2; ++i) {
            final int n3 = GameAssets.nextRandom(50) + 50;
            // Angles step by 30 per sprite; with radius 70 and cosine(0) at 1024, the first sprite
            // lands 70 to the right of the unit with no vertical offset.
            final int n4 = n3 * GeoUtils.cosine(i * 30) >> 10;
            // The sine term is negated, so a positive sine moves the sprite toward smaller y.
            final int n5 = -(n3 * GeoUtils.sine(i * 30)) >> 10;
            GameCanvas2.spawnEffect(0, actor, (GameSprite)unit, posX + n4, n + n5, actor.damage, actor.labelIndex, GameAssets.nextRandom(2));
        }
    }

    @Override
    public final void onAttach(final EnemySprite enemySprite) {
    }

    private static int lookupValue2(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }
}
