package dorrara;

public final class SpriteAnimator2 extends SpriteAnimator {
    public final void onAttach(EnemySprite sprite) {
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.active != 0) {
            if (actor.frame == 8) {
                actor.active = 0;
                actor.frame = 0;
                actor.speed = 0;
            } else if (actor.frame != 7 && actor.frame != 6) {
                if (actor.frame != 5 && actor.frame != 4) {
                    if (actor.frame == 3 || actor.frame == 2) {
                        actor.pose = 4;
                        actor.speed = 5;
                    } else {
                        actor.pose = 4;
                        actor.speed = 4;
                    }
                } else {
                    actor.pose = 5;
                    actor.speed = 6;
                }
            } else {
                actor.pose = 5;
                actor.speed = 7;
            }

            if (actor.frame == 3) {
                GameCanvas2.b(0, actor, actor.image, actor.idX, actor.idY - 15, actor.power, actor.tint, 0);
            }

            ++actor.frame;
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
