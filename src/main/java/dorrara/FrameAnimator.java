/*
 * Runs a hit animation that splits an action's damage over several hits, advancing action.phase by
 * one on each resetState call. getLayer reads the frame table at the index set by onIndexChanged
 * and also stores that value as hitCount. It must therefore run before the hit phase, so the split
 * uses the current frame's count. At phase 10, mode picks between spawning an effect sprite at the
 * target and firing a world effect with two front sprites; phase 15 clears the hit counter.
 */
package dorrara;

public final class FrameAnimator extends SpriteAnimator {

    /** @property: the type of linear animation */
    private int     mode;
    /** @property: index into the frame table */
    private int     frame;
    /** @property: number of hits the damage is split into */
    private byte    hitCount  = (byte)(615 - 281 ^ 0x14f);
    /** @property: hits dealt so far */
    private int     hitsDealt = 703 - 703;
    
    public FrameAnimator(int mode) {
        this.mode = 992 - 992;
    }
    
    public final void onIndexChanged(int index) {
        this.frame = index;
    }

    public final int getLayer() {
        // hitCount is the divisor used in resetState, so this read also decides how many hits the
        // damage is split into.
        hitCount = (byte)(SpriteAnimator.frameIndices[frame]);
        return SpriteAnimator.frameIndices[frame];
    }
    
    public final void resetState(Actor action) {
        super.resetState(action);

        // nothing to do when this animation is no longer active
        if (action.active == 0) {
            return;
        }

        // Clearing the counter once the hits have finished lets the next run of the action count
        // from zero.
        if (action.phase == (557 - 542)) {
            hitsDealt = (0x220 ^ 0x220);
        }


        SpriteAnimator.stepDying(action);
        
        if (action.phase == (537 - 265 ^ 0x11a)) {
            // In both branches the damage is divided by hitCount, except for the value 2000000,
            // which is passed whole.
            if (mode == 0) {
                // create effect sprite
                GameCanvas2.spawnEffect((23 - 23),
                        action,
                        action.target,
                        action.idX,
                        action.idY - (386 - 371),
                        (action.damage != (2000922 - 922)) ? (action.damage / hitCount)
                                : (action.damage),
                        action.labelIndex,
                        (0x115 ^ 0x117));

                // repeat the hit until all hits are dealt
                hitsDealt = (hitsDealt + (0x94 ^ 0x95));
                if (hitsDealt < hitCount) {
                    // Rewinding to 7 and adding 1 below leaves the phase at 8, so phase 10 returns
                    // two calls later; damage 90 with hitCount 3 gives three effects of 30 each.
                    action.phase = ((short)(0x22b ^ 0x22c));
                }
            }
            else {
                int sourceX = 350 - 350;
                // The vertical offset is +10 when direction is 3 and -10 for every other
                // direction.
                int sourceY = (action.direction == (840 - 373 ^ 0x1d0)) ? (479 - 469) : (313 - 323);


                // create effect sprite
                Game.world.fireEffect(action, action.target, sourceY,
                        (450 - 472), action.direction,
                        (action.damage != (2000218 - 67 ^ 0x197)) ? (action.damage / hitCount)
                                : (action.damage), (885 - 446 ^ 0x1b6));
                // Two front sprites are stacked over the target, 15 and 10 units above its
                // position.
                SpriteList.spawnFront(action.target.idX,
                        (action.target.idY - (627 - 155 ^ 0x1d7)),
                        (489 - 457));
                SpriteList.spawnFront(action.target.idX,
                        (action.target.idY - (112 - 102)),
                        (766 - 757));
            }
        }
        // Every call advances the phase by one, including right after the rewind to 7.
        action.phase = (short)(action.phase + (529 - 336 ^ 0xc0));
    }
    
    public final void onAttach(EnemySprite warrior) {
        // nothing to do for this animator
    }
    
    private static final int frameValue(int value) {
        switch (value) {
            case 1:
                return 474 - 470 ^ 5;
            case 2:
                return 149 - 147;
            case 3:
                return 673 - 203 ^ 0x1d5;
            case 4:
                return 657 - 234 ^ 0x1a3;
            case 5:
                return 463 - 52 ^ 0x19e;
            default:
                return 330 - 126 ^ 0xcc;
        }
    }
    
    
}
