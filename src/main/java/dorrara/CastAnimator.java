/*
 * Advances an actor's cast animation by one step on each resetState call, after the parent's own
 * reset has run. The actor's phase counter selects the animation state and frame. Early even
 * phases spawn front sprites, and phase 9 fires an effect at the target. Phase 16 deactivates the
 * actor. onAttach does nothing.
 */
package dorrara;

public final class CastAnimator extends SpriteAnimator {

    public final void onAttach(EnemySprite sprite) {
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        // An inactive actor (active == 0) is left as is, and its phase does not advance.
        if(actor.active == 0) {
            return;
        }

        // Phase 16 ends the cast by clearing active, phase and frame. The increment at the end
        // still runs, so phase is left at 1 and later calls return early.
        if(actor.phase == 16) {
            actor.active = 0;
            actor.phase = 0;
            actor.frame = 0;
        }
        else if(actor.phase >= 14 && actor.phase < 16) {
            actor.animState = 5;
            actor.frame = 7;
        }
        else if(actor.phase == 13 || actor.phase == 12) {
            actor.animState = 5;
            actor.frame = 6;
        }
        else if(actor.phase == 11 || actor.phase == 10) {
            actor.animState = 4;
            actor.frame = 5;
        }
        else {
            // Only even phases in this branch spawn a front sprite, placed at the actor's position
            // plus the offsets for its direction. Phase 4 spawns one and phase 5 does not.
            if(actor.phase % 2 == 0) {
                SpriteList.spawnFront(actor.idX + SpriteAnimator.widthOffsets[actor.direction], actor.idY + SpriteAnimator.heightOffsets[actor.direction], 3);
            }

            actor.animState = 4;
            actor.frame = 4;
        }

        // This is checked after the frame choice, on the step where phase is 9. The effect is
        // aimed at actor.target and carries the actor's damage and label index.
        if(actor.phase == 9) {
            GameCanvas2.spawnEffect(1, actor, actor.target, actor.idX + SpriteAnimator.widthOffsets[actor.direction], actor.idY +
                    SpriteAnimator.heightOffsets[actor.direction], actor.damage, actor.labelIndex);
        }

        // One phase per call means a cast that starts at 0 takes 17 calls, the last of which
        // deactivates the actor.
        actor.phase += 1;
    }

    private static int pickIndex(int i) {
        switch (i) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
