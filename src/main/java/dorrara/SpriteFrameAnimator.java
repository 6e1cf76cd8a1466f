package dorrara;

/**
 * Sprite animator that runs an 18-tick sequence, picking the sprite frame
 * for each tick and spawning an effect on tick 3.
 */
public final class SpriteFrameAnimator extends SpriteAnimator {

	public final void onAttach(EnemySprite host) {
	}

	@Override
	public final void resetState(Actor entity) {
		super.resetState(entity);
		if (entity.active == 0) {
			return;
		}

		// Tick 18 ends the sequence; earlier ticks choose the frame set and frame
		if (entity.phase == 18) {
			entity.active = (byte) 0;
			entity.phase = (short) 0;
			entity.frame = (short) 0;
		} else if (entity.phase >= 6 && entity.phase < 18) {
			entity.animState = (byte) 5;
			entity.frame = (short) 7;
		} else if (entity.phase != 5 && entity.phase != 4) {
			if (entity.phase != 3 && entity.phase != 2) {
				entity.animState = (byte) 4;
				entity.frame = (short) 4;
			} else {
				entity.animState = (byte) 4;
				entity.frame = (short) 5;
			}
		} else {
			entity.animState = (byte) 5;
			entity.frame = (short) 6;
		}

		if (entity.phase == 3) {
			GameCanvas2.spawnEffect(0, entity, entity.target, entity.idX + SpriteAnimator.flashOffsets[entity.direction], entity.idY + SpriteAnimator.fadeOffsets[entity.direction], entity.damage, entity.labelIndex);
		}

		++entity.phase;
	}

	private static int mapCodeB(int code) {
		switch (code) {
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
