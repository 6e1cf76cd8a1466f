package dorrara;

public final class SpriteAnimator2 extends SpriteAnimator {
    public final void onAttach(EnemySprite sprite) {
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.cW != 0) {
            if (actor.av == 8) {
                actor.cW = 0;
                actor.av = 0;
                actor.ay = 0;
            } else if (actor.av != 7 && actor.av != 6) {
                if (actor.av != 5 && actor.av != 4) {
                    if (actor.av == 3 || actor.av == 2) {
                        actor.O = 4;
                        actor.ay = 5;
                    } else {
                        actor.O = 4;
                        actor.ay = 4;
                    }
                } else {
                    actor.O = 5;
                    actor.ay = 6;
                }
            } else {
                actor.O = 5;
                actor.ay = 7;
            }

            if (actor.av == 3) {
                GameCanvas2.b(0, actor, actor.ap, actor.idX, actor.idY - 15, actor.aM, actor.bB, 0);
            }

            ++actor.av;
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
