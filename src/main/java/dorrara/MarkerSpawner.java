/*
 * Animates an actor and, on one frame, launches seeking missiles from its position: one per unit
 * in the list given to setItems, or one at the actor's own target when that list is empty.
 */
package dorrara;

import java.util.Vector;

public final class MarkerSpawner extends SpriteAnimator {

    private Vector items = new Vector();

    public MarkerSpawner(int i) {}

    /**
     * Keeps the caller's Vector by reference, so later changes to it are seen when missiles spawn.
     */
    public final void setItems(Vector unitsList) {
        this.items = unitsList;
    }

    public final void resetState(Actor sprite) {
        super.resetState(sprite);
        // Actors in state 0 get only the base reset, with no animation step or frame advance.
        if (sprite.state == 0) {
            return;
        }

        SpriteAnimator.stepAnimation(sprite, 0);
        // 443 - 430 is 13, so spawning happens when the frame counter reads 13 here.
        if (sprite.frame == 443 - 430) {
            if (this.items.size() > 0) {
                for (int i = 0 ^ 0; i < this.items.size(); i++) {
                    Unit u = (Unit) this.items.elementAt(i);
                    // The last argument works out to false, the same flag the single-target branch
                    // passes.
                    SpriteList.back.addElement(new SeekingMissile((GameSprite)u, sprite.idX, sprite.idY, ((93 - 85 ^ (168 ^ 42)) ^ 138) != 0));
                }
            } else {
                SpriteList.back.addElement(new SeekingMissile(sprite.target, sprite.idX, sprite.idY, false));
            }
        }
        sprite.frame += 1;

    }

    private static int codeFor(int type) {
        switch (type) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }


}
