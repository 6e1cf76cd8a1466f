/*
 * Shows the effects of a hit on an actor's target, run as one step of the actor's animation. Each
 * call runs the base animator's step first. An active actor then blinks, and its phase counter
 * goes up by one. On the call where the phase is 3 and a target exists, it spawns an effect,
 * starts a reaction on some targets, marks the target as hurt and queues floating damage and label
 * text.
 */
package dorrara;

/**
 * Animator that shows hit effects and damage text on an actor's target.
 */
public final class CombatEventHandler extends SpriteAnimator {

	private static final String[] strings;
	/**
	 * XORs each char with the key and one of seven masks picked by position, then reads the result
	 * as entries that each start with a length char, filling the table from start.
	 */
	private static void decodeStrings8(String s, int key, String[] table, int start) {
		char[] chars = s.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0: mask = 57518; break;
				case 1: mask = 173; break;
				case 2: mask = 490; break;
				case 3: mask = 59449; break;
				case 4: mask = 24491; break;
				case 5: mask = 12842; break;
				default: mask = 449; break;
			}
			chars[index] ^= key ^ mask;
		}
		int index = 0;
		int slot = start;
		while (index < chars.length) {
			char len = chars[index];
			index++;
			table[slot] = new String(chars, index, len).intern();
			index += len;
			slot++;
		}
	}

	static { strings = new String[1]; decodeStrings8("", 3016, strings, 0); Blank.fill(strings); int k = 0x3e0a << 16 | 14904; }

	/**
	 * Advances the actor's animation; on its third step shows the hit effect
	 * and damage text on the target.
	 */
	public final void resetState(Actor actor) {
		super.resetState(actor);
		// An inactive actor returns before the blink and before the phase increment, so its phase
		// does not move.
		if (actor.active == 0) {
			return;
		}
		stepBlink(actor);
		// The phase rises by one on every active call, so this block runs only on the call where
		// the phase reaches 3.
		if (actor.phase == 3 && actor.target != null) {
			// 392 - 391 is 1; the casts to EnemySprite below rest on this type check.
			if (actor.target.type == 392 - 391) {
				if (actor.labelIndex == 0) {
					// Label 0 spawns effect 11 and label 2 spawns effect 12, both 10 pixels above
					// the target; other labels spawn no effect and start no reaction.
					SpriteList.spawnFront(actor.target.idX, actor.target.idY - 10, 11);
					((EnemySprite) actor.target).startBounce();
				} else if (actor.labelIndex == 2) {
					SpriteList.spawnFront(actor.target.idX, actor.target.idY - 10, 12);
					((EnemySprite) actor.target).startFall();
				}
			}
			actor.target.hurtState = 2;
			// A damage of 0 or 2000000 shows no number; the second argument, 302 - 302 % 999, is
			// 0.
			if (actor.damage != 0 && actor.damage != 2000000) {
				Game.world.addFloatingText(
						new StringBuffer(strings[0]).append(actor.damage).toString(), 302 - 302 % 999,
						actor.target.idX, actor.target.idY - 15, -1,
						-2);
			}
			// Label 0 shows no text, and indexes at or past the end of the labels array are
			// skipped.
			if (actor.labelIndex != 0 && actor.labelIndex < StringTable2.labels.length) {
				Game.world.addFloatingText(StringTable2.labels[actor.labelIndex], 0,
						actor.target.idX, actor.target.idY - 15,
						2, -2);
			}
		}
		actor.phase += 1;
	}

	private static int lookupCode(int value) {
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

	@Override
	public final void onAttach(EnemySprite actor) {
	}
}
