/*
 * Drives an animator that spawns effect 3 next to a sprite, offset by the tables indexed by its
 * direction.
 */
package dorrara;

public final class SpriteRenderer2 extends SpriteAnimator {

	public SpriteRenderer2() {
	}

	@Override
	public final void onAttach(EnemySprite sprite) {
		GameCanvas2.spawnEffect(3, sprite, sprite.owner, sprite.idX
				+ SpriteAnimator.flashOffsets[sprite.direction], sprite.idY
				+ SpriteAnimator.fadeOffsets[sprite.direction], sprite.groupId, (byte) 0);
	}

	@Override
	public final void resetState(Actor w) {
		super.resetState(w);
		// A dead actor gets only the base reset.
		if (w.health == 0) {
			return;
		}
		SpriteAnimator.stepFade(w);
		// The effect fires once, on the reset that finds animTick at 3, because the tick grows by
		// one after each check.
		if (w.animTick == 3) {
			GameCanvas2.spawnEffect(3, w, w.owner, w.idX
					+ SpriteAnimator.flashOffsets[w.direction], w.idY
					+ SpriteAnimator.fadeOffsets[w.direction], w.groupId, w.drawFlag);
		}
		w.animTick += 1;
	}

	private static int indexOrZero(int i) {
		switch (i) {
			case 1: {
				return 1;
			}
			case 2: {
				return 2;
			}
			case 3: {
				return 3;
			}
			case 4: {
				return 4;
			}
			case 5: {
				return 5;
			}
		}
		return 0;
	}
}
