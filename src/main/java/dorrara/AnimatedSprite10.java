/*
 * An enemy sprite that bobs up and down, rests between bobs, and plays a short shot animation
 * toward the first sprite of a route it is given. update advances the bob, the rest countdown and
 * the shot frame. draw paints the body raised by the bob, then the shot icon moving outward.
 * setRoute starts the shot and makes every non-null sprite in the path fall, showing floating text
 * with each one's hp from before the fall. returnHome is held back while a rest countdown is
 * running.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite10 extends EnemySprite {

	/**
	 * Pixels the body is raised; draw subtracts it from y, and it rises from 0 to 18 and back over
	 * 12 ticks.
	 */
	private int hoverOffset;
	private int hoverSpeed;
	/**
	 * Sign of the bob acceleration, either 1 or -1; the speed changes by twice this value each
	 * tick.
	 */
	private int hoverAccel;
	private boolean paused;
	private int frame;
	private boolean moving;
	private int shotAngle;
	private static byte[] frameTable3;
	/**
	 * Rest countdown, set to 8 when a bob ends; the bob stays still while this is nonzero.
	 */
	private int pauseTicks;
	private static final String[] encodedLabels = new String[1];

	public AnimatedSprite10() {
		paused = false;
		hoverSpeed = 0;
		hoverOffset = 0;
		hoverAccel = 1;
		pauseTicks = 0;
		bounceSpeed = 0;
	}

	public final void draw(Graphics g) {
		if (!frozen) {
			g.drawImage(GameAssets.backgroundImage, idX, idY, 3);
			if (backAnimations != null) {
				for (int i = 0; i < backAnimations.size(); i++) {
					((Animation) backAnimations.elementAt(i)).drawAt(g, idX,
						idY);
				}

			}
			if (GameAssets.panelImages[templateId].image != null) {
				// Frames are 20x31, and frameTable3[frameWidth] picks the row, so frameWidth must
				// be 0 to 3; frameWidth 3 uses transform 2 (mirror). Anchor 33 is HCENTER|BOTTOM.
				g.drawRegion(GameAssets.panelImages[templateId].image,
						0,
						frameTable3[frameWidth] * 31,
						20,
						31,
						frameWidth != 3 ? 0 : 2,
						idX + offsetX,
						idY
								- hoverOffset
								+ bounceSpeed
								+ offsetY + column, 33);
				if (moving) {
					// cosine and sine are used as values scaled by 1024, hence >>10. The icon
					// moves out 10 px every 3 frames (frame 7 gives 20 px); y is negated because
					// screen y grows downward.
					int x = (10 * (frame / 3))
							* GeoUtils.cosine(shotAngle) >> 10;
					int y = (-(10 * (frame / 3)) * GeoUtils
							.sine(shotAngle)) >> 10;
					x += idX;
					y = (y + idY) - 25;
					// The icon row counts down as frame rises: frame 0 uses row 3 (y 42), and
					// frame 11 uses row 0.
					g.drawRegion(GameAssets.getIcon(33), 0,
							(11 - frame) / 3 * 14, 14, 14, 0, x, y,
							3);
				}
				if (frontAnimations != null) {
					for (int i = 0; i < frontAnimations.size(); i++) {
						((Animation) frontAnimations.elementAt(i))
								.drawAt(g, idX, idY);
					}

				}
			}
		}
		super.renderChildren(g);
	}

	public final void update() {
		super.update();
		if (pauseTicks == 0) {
			hoverOffset += hoverSpeed;
			// Trace from 0/0/1: the speed goes 2, 4, 6, then flips at 6 (>4), drops to -6, flips
			// again, and returns to 0 with accel 1 after 12 ticks. That starts the rest.
			hoverSpeed += hoverAccel << 1;
			if (GeoUtils.abs(hoverSpeed) > 4) {
				hoverAccel = -hoverAccel;
			}
			if (hoverSpeed == 0 && hoverAccel == 1) {
				pauseTicks = 8;
			}
		}
		// paused still holds the previous tick's value here; the countdown stops while the sprite
		// stands on its goal.
		if (pauseTicks > 0 && !paused) {
			pauseTicks--;
		}
		if (idX == goalX && idY == goalY) {
			paused = true;
		} else {
			paused = false;
		}
		if (!frozen && moving) {
			// The shot lasts 12 unfrozen ticks (frames 0 to 11), then clears.
			frame++;
			if (frame >= 12) {
				moving = false;
				frame = 0;
			}
		}
	}

	public final void returnHome() {
		// Works only while busy; while resting, the call is dropped, not queued.
		if (!isBusy()) {
			return;
		}
		if (pauseTicks == 0) {
			super.returnHome();
		}
	}

	/**
	 * Ignored while a shot is playing. path must hold at least one element, because element 0 is
	 * read before the size check.
	 */
	public final void setRoute(Vector path, byte unused) {
		if (moving) {
			return;
		}
		GameSprite first = (GameSprite) path.elementAt(0);
		moving = true;
		frame = 0;
		// The y difference is negated to give a y-up angle, which matches the negated sine in
		// draw.
		shotAngle = GeoUtils.angle(first.idX - idX, -(first.idY - idY));
		if (path.size() > 0) {
			for (int i = 0; i < path.size(); i++) {
				GameSprite sprite;
				if ((sprite = (GameSprite) path
					.elementAt(i)) != null) {
					// hp is read before startFall, so the text shows the value from before the
					// fall, 15 px above the sprite's column-adjusted y.
					int hp = sprite.hp;
					sprite.startFall();
					Game.world.addFloatingText((new StringBuffer(encodedLabels[0]))
								.append(hp).toString(), 0,
							sprite.idX, (sprite.idY + sprite.column)
									- 15, 1, -2);
				}
			}

		}
	}

	/**
	 * Returns i for 1 through 5 and returns 0 for any other value.
	 */
	private static int mapIndex(int i) {
		switch (i) {
		default:
			return 0;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
	}

	// Entries are stored as a length char followed by that many chars, XOR-masked by position.
	private static final void decodeStrings(String s, int key, String[] out,
			int count) {
		// Each char is XORed with key and one of seven masks chosen by i % 7. Entries are then
		// written into out starting at index count, and out must have room for all of them.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 35627;
				break;
			case 1:
				mask = 63521;
				break;
			case 2:
				mask = 15897;
				break;
			case 3:
				mask = 59659;
				break;
			case 4:
				mask = 19748;
				break;
			case 5:
				mask = 9523;
				break;
			default:
				mask = 57095;
				break;
			}
			chars[i] ^= key ^ mask ;
		}

		int offset = 0;
		int index = count;
		while (offset < chars.length) {
			int len = chars[offset++];
			out[index++] = new String(chars, offset, len).intern();
			offset += len;
		}
	}

	static {
		decodeStrings("", 12234, encodedLabels, 0);
		String empty = "";
		char[] chars = empty.toCharArray();
		Blank.fill(encodedLabels);
		
		int seed = 15713 << 16 | 26966;

		// Maps frameWidth to a sheet row; values 2 and 3 share row 2, and 3 is drawn mirrored.
		frameTable3 = (new byte[] {
			0, 1, 2, 2
		});
		
	}
}
