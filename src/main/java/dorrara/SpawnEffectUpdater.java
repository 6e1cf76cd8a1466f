/*
 * Animator that steps an Actor through phases 0 to 16, one phase per resetState call, and sets
 * animState and frame by phase. At phase 9 it spawns a FloatingScore showing the actor's damage on
 * each unit in items, or on the actor's target when items is empty. At phase 16 it deactivates the
 * actor and resets it.
 */
package dorrara;

import java.util.Vector;

public final class SpawnEffectUpdater extends SpriteAnimator {
    /**
     * Units that receive the phase-9 scores; setItems replaces the reference with the caller's
     * Vector.
     */
    private Vector items = new Vector();

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void resetState(Actor state) {
        super.resetState(state);
        if (state.active == 0) {
            return;
        }

        // Phases 0 to 9, and any value above 16 or below 0, give 4/4; 10 to 11 give 4/5; 12 to 13
        // give 5/6; 14 to 15 give 5/7; 16 clears the actor.
        if (state.phase == 16) {
            state.active = 0;
            state.phase = 0;
            state.frame = 0;
        } else if (state.phase >= 14 && state.phase < 16) {
            state.animState = 5;
            state.frame = 7;
        } else if (state.phase != 13 && state.phase != 12) {
            if (state.phase != 11 && state.phase != 10) {
                state.animState = 4;
                state.frame = 4;
            } else {
                state.animState = 4;
                state.frame = 5;
            }
        } else {
            state.animState = 5;
            state.frame = 6;
        }

        if (state.phase == 9) {
            // The score is spawned at each unit's position; target is read only when items is
            // empty.
            if (this.items.size() > 0) {
                for (int index = 0; index < this.items.size(); ++index) {
                    Unit unit = (Unit) this.items.elementAt(index);
                    FloatingScore effect = new FloatingScore(unit.idX, unit.idY, state.damage);
                    SpriteList.front.addElement(effect);
                }
            } else {
                FloatingScore effect = new FloatingScore(state.target.idX, state.target.idY, state.damage);
                SpriteList.front.addElement(effect);
            }
        }

        // After the reset at 16 the phase becomes 1, but active is 0, so later calls return right
        // after super.resetState.
        ++state.phase;
    }

    public final void onAttach(EnemySprite sprite) {
    }

    private static int codeForFrame(int value) {
        switch (value) {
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
