/*
 * An animator that advances an active actor one numbered phase on each reset and picks its
 * animation state and frame from that phase. Phases 2-3 give state 4 frame 5, phases 4-5 give
 * state 5 frame 6, and phases 6-7 give state 5 frame 7. Any other phase except 8 gives state 4
 * frame 4. Phase 3 also spawns an effect, and phase 8 deactivates the actor.
 */
package dorrara;

public final class SpriteAnimator2 extends SpriteAnimator {
    public final void onAttach(EnemySprite sprite) {
    }

    /**
     * The base reset runs first, so the assignments below override any it makes.
     */
    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.active != 0) {
            if (actor.phase == 8) {
                actor.active = 0;
                actor.phase = 0;
                actor.frame = 0;
            } else if (actor.phase != 7 && actor.phase != 6) {
                if (actor.phase != 5 && actor.phase != 4) {
                    if (actor.phase == 3 || actor.phase == 2) {
                        actor.animState = 4;
                        actor.frame = 5;
                    } else {
                        actor.animState = 4;
                        actor.frame = 4;
                    }
                } else {
                    actor.animState = 5;
                    actor.frame = 6;
                }
            } else {
                actor.animState = 5;
                actor.frame = 7;
            }

            if (actor.phase == 3) {
                // The effect is placed at the actor's position with y reduced by 15 and carries
                // the actor's target, damage and label index.
                GameCanvas2.spawnEffect(0, actor, actor.target, actor.idX, actor.idY - 15, actor.damage, actor.labelIndex, 0);
            }

            // This also runs after the phase 8 branch, so a deactivated actor ends with phase 1,
            // not 0.
            ++actor.phase;
        }

    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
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
