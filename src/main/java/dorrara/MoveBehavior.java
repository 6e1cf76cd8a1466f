/*
 * Per-tick movement animation driven by the actor's phase counter. After the inherited reset, an
 * active actor gets an animation state and frame chosen by phase, a front sprite at phase 1, an
 * effect at phase 5, and then a phase step of one.
 */
package dorrara;

public final class MoveBehavior extends SpriteAnimator {

    @Override
    public final void onAttach(EnemySprite enemysprite) {
    }

    @Override
    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.active == 0) {
            return;
        }
        // Phase 15 ends the move: the actor is deactivated and its phase and frame are zeroed. The
        // step at the end still leaves phase at 1.
        if (actor.phase == (417 - 244 ^ 0xa2)) {
            actor.active = (byte) (681 - 681);
            actor.phase = (short) (230 - 230);
            actor.frame = (short) (0x13 ^ 0x13);
        } else if (actor.phase == 214 - 202 || actor.phase == (450 - 7 ^ 0x1b0)) {
            actor.animState = (byte) (0x3df ^ 0x3da);
            actor.frame = (short) (0xba ^ 0xbd);
        } else if (actor.phase == 149 - 139 || actor.phase == (788 - 398 ^ 0x18f)) {
            actor.animState = (byte) (0x36 ^ 0x33);
            actor.frame = (short) (343 - 337);
        } else if (actor.phase == 875 - 867 || actor.phase == (653 - 154 ^ 0x1f4)) {
            actor.animState = (byte) (772 - 768);
            actor.frame = (short) (381 - 352 ^ 0x18);
        } else {
            // All other phases, including 5, use state 4, frame 4. At phase 1 a sprite is also
            // spawned, offset by direction, which must be a valid index into both offset tables.
            if (actor.phase == (369 - 124 ^ 0xf4)) {
                SpriteList.spawnFront(actor.idX + flashOffsets[actor.direction], actor.idY + fadeOffsets[actor.direction], 505 - 493 ^ 0x1c);
            }
            actor.animState = (byte) (0x1d8 ^ 0x1dc);
            actor.frame = (short) (0x32b ^ 0x32f);
        }
        if (actor.phase == 949 - 944) {
            // The effect starts 15 above the actor and carries its target, damage and label index.
            GameCanvas2.spawnEffect(446 - 446, actor, actor.target, actor.idX, actor.idY - (38 - 23), actor.damage, actor.labelIndex, 0x174 ^ 0x175);
        }
        actor.phase += 173 - 4 ^ 0xa8;
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 930 - 472 ^ 0x1cb;
            case 2:
                return 683 - 246 ^ 0x1b7;
            case 3:
                return 0x380 ^ 0x383;
            case 4:
                return 836 - 393 ^ 0x1bf;
            case 5:
                return 637 - 359 ^ 0x113;
            default:
                return 0x39a ^ 0x39a;
        }
    }
}
