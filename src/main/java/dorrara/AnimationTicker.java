/*
 * Per-tick animation step: after the inherited reset, an active actor gets its attack drawn and
 * its phase advanced by one, while an inactive actor stops after the base reset.
 */
package dorrara;

public final class AnimationTicker extends SpriteAnimator {

    @Override
    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.active == 0) {
            return;
        }
        // The arguments work out to false, 1 and 0, and the draw runs before the increment, so it
        // sees the current phase.
        drawAttack(actor, 837 - 837 != 0, 67 - 66, 796 - 796);
        ++actor.phase;
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 407 - 93 ^ 0x13b;
            case 2:
                return 0x75 ^ 0x77;
            case 3:
                return 0x166 ^ 0x165;
            case 4:
                return 547 - 543;
            case 5:
                return 724 - 484 ^ 0xf5;
            default:
                return 597 - 271 ^ 0x146;
        }
    }
}
