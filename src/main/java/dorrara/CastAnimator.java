package dorrara;

public final class CastAnimator extends SpriteAnimator {

    public final void onAttach(EnemySprite sprite) {
    }

    public final void resetState(Actor actor) {
        super.resetState(actor);
        if(actor.stage == 0) {
            return;
        }

        if(actor.frame == 16) {
            actor.stage = 0;
            actor.frame = 0;
            actor.delay = 0;
        }
        else if(actor.frame >= 14 && actor.frame < 16) {
            actor.animMode = 5;
            actor.delay = 7;
        }
        else if(actor.frame == 13 || actor.frame == 12) {
            actor.animMode = 5;
            actor.delay = 6;
        }
        else if(actor.frame == 11 || actor.frame == 10) {
            actor.animMode = 4;
            actor.delay = 5;
        }
        else {
            if(actor.frame % 2 == 0) {
                OverlayManager.addOverlay(actor.idX + SpriteAnimator.widthOffsets[actor.direction], actor.idY + SpriteAnimator.heightOffsets[actor.direction], 3);
            }

            actor.animMode = 4;
            actor.delay = 4;
        }

        if(actor.frame == 9) {
            Config.spawnEffect(1, actor, actor.spellId, actor.idX + SpriteAnimator.widthOffsets[actor.direction], actor.idY +
                    SpriteAnimator.heightOffsets[actor.direction], actor.power, actor.level);
        }

        actor.frame += 1;
    }

    private static int pickIndex(int i) {
        switch (i) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
