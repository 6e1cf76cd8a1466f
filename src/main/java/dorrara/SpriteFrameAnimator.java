package dorrara;

/**
 * Sprite animator that runs an 18-tick sequence, picking the sprite frame
 * for each tick and spawning an effect on tick 3.
 */
public final class SpriteFrameAnimator extends SpriteAnimator {

	public final void prepare(AnimationHost host) {
	}

	@Override
	public final void resetState(Entity entity) {
		super.resetState(entity);
		if (entity.animating == 0) {
			return;
		}

		// Tick 18 ends the sequence; earlier ticks choose the frame set and frame
		if (entity.animTick == 18) {
			entity.animating = (byte) 0;
			entity.animTick = (short) 0;
			entity.frame = (short) 0;
		} else if (entity.animTick >= 6 && entity.animTick < 18) {
			entity.frameSet = (byte) 5;
			entity.frame = (short) 7;
		} else if (entity.animTick != 5 && entity.animTick != 4) {
			if (entity.animTick != 3 && entity.animTick != 2) {
				entity.frameSet = (byte) 4;
				entity.frame = (short) 4;
			} else {
				entity.frameSet = (byte) 4;
				entity.frame = (short) 5;
			}
		} else {
			entity.frameSet = (byte) 5;
			entity.frame = (short) 6;
		}

		if (entity.animTick == 3) {
			GameCanvas2.spawnEffect(0, entity, entity.effectKind, entity.idX + SpriteAnimator.flashOffsets[entity.direction], entity.idY + SpriteAnimator.fadeOffsets[entity.direction], entity.drawLayer, entity.flipMode);
		}

		++entity.animTick;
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
