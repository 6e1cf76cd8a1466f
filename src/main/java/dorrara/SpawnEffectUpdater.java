package dorrara;

import java.util.Vector;

public final class SpawnEffectUpdater extends SpriteAnimator {
    private Vector items = new Vector();

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void resetState(EffectState state) {
        super.resetState(state);
        if (state.active == 0) {
            return;
        }

        if (state.step == 16) {
            state.active = 0;
            state.step = 0;
            state.timer = 0;
        } else if (state.step >= 14 && state.step < 16) {
            state.direction = 5;
            state.timer = 7;
        } else if (state.step != 13 && state.step != 12) {
            if (state.step != 11 && state.step != 10) {
                state.direction = 4;
                state.timer = 4;
            } else {
                state.direction = 4;
                state.timer = 5;
            }
        } else {
            state.direction = 5;
            state.timer = 6;
        }

        if (state.step == 9) {
            if (this.items.size() > 0) {
                for (int index = 0; index < this.items.size(); ++index) {
                    Unit unit = (Unit) this.items.elementAt(index);
                    ImpactEffect effect = new ImpactEffect(unit.idX, unit.idY, state.amount);
                    SpriteList.overlays.addElement(effect);
                }
            } else {
                ImpactEffect effect = new ImpactEffect(state.target.idX, state.target.idY, state.amount);
                SpriteList.overlays.addElement(effect);
            }
        }

        ++state.step;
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
