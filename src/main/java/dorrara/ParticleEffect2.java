/*
 * Runs a burst of twelve particles that fly from a start point to their targets, then acts on the
 * target sprites. The constructor creates one Movement per 30-degree step. Each update moves every
 * particle halfway to its target, spawns trail sprites while it moves and a five-sprite splash on
 * arrival, and drops particles that have arrived. When none remain, finished is set and every
 * target sprite bounces and shows floating text built from its score.
 */
package dorrara;

import java.util.Vector;

public final class ParticleEffect2 extends AnimatedSprite3 {

	private Vector particles = new Vector();
	private Vector targets;
	private int[] angles;

	private static final String[] strings = new String[2];
	static {
		decodeStrings("", (0x3de ^ 0x142e) - (620 - 253), strings,
				(0x2fa ^ 0x9e) - (0x155 ^ 0x331));
		Blank.fill(strings);
		int w = (28276 - 21 ^ 0x118) << (636 - 455 ^ 0xa5) | 22930 - 307 ^ 0xb3;
	}


	public ParticleEffect2(int startX, int startY, Vector targets) {
		// Twelve angles at 30-degree steps cover the full circle, one particle each.
		angles = new int[] { 0, 30, 60, 90, 120, 150, 180, 210, 240,
				270, 300, 330 };

		this.particles = new Vector();
		this.targets = new Vector();

		this.targets = targets;

		for (int j = 0; j < angles.length; ++j) {
			this.particles.addElement(new Movement(this, startX, startY,
					angles[j]));

		}
	}

	public final void update() {
		GameSprite panel;
		for (int j = 0; j < particles.size(); j++) {
			Movement particle;
			if ((particle = (Movement) particles.elementAt(j)) != null) {

				final Movement particleF = particle;
				// Move halfway towards the target each step, snapping when close
				if (particle.baseX != particleF.targetX) {
					// Shift binds looser than -, so this is (target - base) >> 1. Moving from 0
					// toward 10 gives 5, 7, 8, 9, then the half-step is 0 and the value snaps to
					// 10. Moving from 10 toward 0 gives 5, 2, 1, 0, because -1 >> 1 stays -1 and
					// the else branch takes the last step.
					if (particleF.targetX - particleF.baseX >> 1 == 0) {
						particle.baseX = particleF.targetX;
					} else {
						particle.baseX += particleF.targetX - particleF.baseX >> 1;
					}
				}
				if (particle.baseY != particleF.targetY) {
					if (particleF.targetY - particleF.baseY >> 1 == 0) {
						particle.baseY = particleF.targetY;
					} else {
						particle.baseY += particleF.targetY - particleF.baseY >> 1;
					}
				}

				if (particle.baseX == particleF.targetX && particle.baseY == particleF.targetY) {
					particleF.done = true;
				}

				// A particle that has arrived spawns five type-28 sprites scattered around it; one
				// still moving leaves types 15 and 49 at its position.
				if (particleF.done) {
					for (int _int = 0; _int < 5; _int++) {
						SpriteList.spawnFront(
								particleF.baseX + GameAssets.randomInt(10) - 5,
								particleF.baseY + GameAssets.randomInt(10) - 10,
								28);
					}
				} else {
					SpriteList.spawnFront(particleF.baseX,
							particleF.baseY, 15);
					SpriteList.spawnFront(particleF.baseX,
							particleF.baseY, 49);
				}

				if (particle.done) {
					// Removing at j shifts the next particle into slot j, which the loop's j++
					// passes over until the next update.
					particles.removeElement(particle);
				}
			}
		}

		// This block runs on every update called while the list is empty, so the bounce and text
		// repeat unless the caller stops updating once finished is set.
		if (particles.size() == 0) {
			finished = true;
			for (int i = 0; i < targets.size(); i++) {
				if ((panel = (GameSprite) targets.elementAt(i)) != null) {
					final int score = panel.score;
					panel.startBounce();
					// A positive score is shown as strings[0] followed by the number; zero or a
					// negative score shows strings[1] alone, at y equal to idY + column - 15.
					if (score > 0) {
						Game.world.addFloatingText(new StringBuffer(
								strings[0]).append(score)
								.toString(), 0, panel.idX,
								panel.idY + panel.column - 15, 1, -2);
					} else {
						Game.world.addFloatingText(strings[1], 0, panel.idX,
								panel.idY + panel.column - 15, 1, -2);
					}
				}
			}
		}
	}

	private static int pickConstant(int choice) {
		switch (choice) {
		case 1:
			return 941 - 940;
		case 2:
			return 298 - 283 ^ 13;
		case 3:
			return 319 - 316;
		case 4:
			return 277 - 273;
		case 5:
			return 347 - 253 ^ 91;
		default:
			return 874 - 874;
		}
	}

	// XOR-decodes the buffer, then splits it into length-prefixed strings
	private static void decodeStrings(String in, int seed, String[] outInterned,
			int count) {
		char[] buf = in.toCharArray();
		for (int i = 0; i < buf.length; i++) {
			int k;
			switch (i % 7) {
			case 0:
				k = 52197 - 168 ^ 0xb9;
				break;
			case 1:
				k = 0x209 ^ 0x9cf;
				break;
			case 2:
				k = 54607 - 362 ^ 0xe5;
				break;
			case 3:
				k = 0x189 ^ 0x7f3;
				break;
			case 4:
				k = 19927 - 93 ^ 0x173;
				break;
			case 5:
				k = 0x4d ^ 0xd1d6;
				break;
			default:
				k = 60582 - 175;
			}
			buf[i] ^= seed ^ k;
		}
		int p = 0;
		int out = count;
		while (p < buf.length) {
			int n = buf[p++];
			outInterned[out++] = new String(buf, p, n).intern();
			p += n;
		}
	}
}
