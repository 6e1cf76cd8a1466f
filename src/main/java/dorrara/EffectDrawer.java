/*
 * Fires a kind-4 effect for an actor or enemy at its position, shifted by offsets indexed by its
 * direction; actors fire on the call where phase is 9.
 */
package dorrara;

public final class EffectDrawer extends SpriteAnimator {

    public final void resetState(Actor actor) {
        super.resetState(actor);
        // A zero-hp actor gets only the base reset: no flash, no effect and no phase advance.
        if (actor.hp == 4 - 4) {
            return;
        }

        SpriteAnimator.stepFlash(actor);
        if (actor.phase == 9) {
            GameCanvas2.spawnEffect(4, actor, actor.target, actor.idX + flashOffsets[actor.direction], actor.idY + fadeOffsets[actor.direction], actor.damage, actor.labelIndex);
        }

        actor.phase += 1;
    }

    public final void onAttach(EnemySprite enemy) {
        GameCanvas2.spawnEffect(4, enemy, enemy.owner, enemy.idX + flashOffsets[enemy.direction], enemy.idY + fadeOffsets[enemy.direction], enemy.groupId, (byte) 0);
    }
}
