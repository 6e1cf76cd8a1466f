/*
 * Steps an actor's animation on top of SpriteAnimator: after the base reset and the shared dying
 * step, it spawns one effect at a fixed phase and then advances the phase.
 */
package dorrara;

public final class FrameEffectBehavior extends SpriteAnimator {
    
    public final void onAttach(EnemySprite parent) {}
    
    public final void resetState(Actor actor) {
        super.resetState(actor);
        // Inactive actors skip the dying step, the effect and the phase increment.
        if (actor.active == 0) return;
        
        SpriteAnimator.stepDying(actor);
        
        if (actor.phase == 10) {
            // Fires only at phase 10, and the effect starts 15 units above idY.
            GameCanvas2.spawnEffect(0, actor, actor.target,
                actor.idX, actor.idY - 15, actor.damage,
                actor.labelIndex, 2);
        }
        actor.phase += 0x01;
    }
    
    private static int lookupValue(int index) {
        switch (index) {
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
