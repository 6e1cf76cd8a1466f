/*
 * Enemy sprite driven by a state number in update: walk and idle states loop through frame tables,
 * state 3 plays an attack and then resolves it against a stored actor list, and state 5 emits
 * particle effects. The frame tables are indexed by frameWidth and then by tick, and the value
 * they yield becomes direction, which draw uses to pick a row of the template's panel image.
 * setRoute starts an attack and onOffset starts the particle burst. Particles are updated and
 * drawn alongside the sprite, and finished is set when the last one is removed.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Enemy extends EnemySprite {
	/**
	 * Set by setRoute; at the end of the attack, 0 calls applyAttack on each actor, 1 does
	 * nothing, and any other value knocks each non-null actor down.
	 */
	private byte mode;
	private Vector actors;
	/**
	 * Counts particles added in state 5; growth stops at 15.
	 */
	private byte spawnTimer;
	private Vector particles;
	/**
	 * The attack, walk and idle tables have 4, 5 and 4 rows, so frameWidth may be 0 to 4 in state
	 * 0 but only 0 to 3 in states 2 and 3.
	 */
	private byte[][] attackFrames;
	private byte[][] walkFrames;
	private byte[][] idleFrames;
	private static final String[] STRINGS = new String[1];

	static {
		decodeStrings("", 47032, STRINGS, 0);
		Blank.fill(STRINGS);
		int i = 14491 << 16 | 4151;
	}

	public final void draw(Graphics graphics) {
		if (!this.frozen) {
			if (GameAssets.panelImages[this.templateId] != null && GameAssets.panelImages[this.templateId].image != null) {
				// Anchor 3 (HCENTER | VCENTER) centres the background 5 pixels above the sprite,
				// beneath the back animations.
				graphics.drawImage(GameAssets.backgroundImage, this.idX, this.idY - 5, 3);
				int index;
				if (this.backAnimations != null) {
					for (index = 0; index < this.backAnimations.size(); index++) {
						((Animation) this.backAnimations.elementAt(index)).drawAt(graphics, this.idX, this.idY);
					}
				}

				// The source y of direction * height selects one frame row; for example, direction
				// 6 with height 40 reads from y 240. A frameWidth of 3 draws mirrored (transform
				// 2), and 32 | 1 anchors the frame bottom-centre at idX, idY.
				graphics.drawRegion(GameAssets.panelImages[this.templateId].image, 0, this.direction * GameAssets.panelImages[this.templateId].height, GameAssets.panelImages[this.templateId].width, GameAssets.panelImages[this.templateId].height, this.frameWidth == 3 ? 2 : 0, this.idX, this.idY, 32 | 1);
				if (this.frontAnimations != null) {
					for (index = 0; index < this.frontAnimations.size(); index++) {
						((Animation) this.frontAnimations.elementAt(index)).drawAt(graphics, this.idX, this.idY);
					}
				}
			}

			// Particles are drawn even when the panel image is missing, but nothing is drawn while
			// frozen except the children.
			AnimatedSprite6 effect;
			for (int index = 0; index < this.particles.size(); ++index) {
				if ((effect = (AnimatedSprite6) this.particles.elementAt(index)) != null) {
					effect.draw(graphics);
				}
			}
		}

		super.renderChildren(graphics);
	}

	public final void drawSprite(Graphics graphics, int x, int y) {
		try {
			if (GameAssets.panelImages[this.templateId] == null || GameAssets.panelImages[this.templateId].image == null) {
				return;
			}

			// Draws the top half of frame 0, then a 16x16 cell of arrowImage whose column is
			// frameMap[mirror] << 4; a value of 3 reads x = 48. Exceptions are printed and
			// swallowed.
			graphics.drawRegion(GameAssets.panelImages[this.templateId].image, 0, 0, GameAssets.panelImages[this.templateId].width, GameAssets.panelImages[this.templateId].height / 2, 0, x - GameAssets.panelImages[this.templateId].offsetX, 0, 0);
			graphics.drawRegion(GameAssets.arrowImage, this.frameMap[this.mirror] << 4, 0, 16, 16, 0, x - 15, 23, 4 | 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startBounce() {
	}

	public final void setKnockFrom(Unit unit) {
		super.setKnockFrom(unit);
	}

	public final void onOffset(int offsetX, int offsetY) {
		// Any offset switches to state 5, the particle burst; both arguments are ignored.
		super.state = 5;
	}

	public final void update() {
		AnimatedSprite6 effect;
		int spriteX;
		for (spriteX = 0; spriteX < this.particles.size(); ++spriteX) {
			if ((effect = (AnimatedSprite6) this.particles.elementAt(spriteX)) != null) {
				effect.update();
				if (effect.finished) {
					this.particles.removeElement(effect);
					if (this.particles.size() == 0) {
						this.finished = true;
					}
				}
			}
		}

		this.tickTimers();
		switch (super.state) {
		case 0:
			this.tick++;
			// The tick wraps after the last index, so a 10-entry walk row loops every 10 updates.
			if (this.tick > this.walkFrames[super.frameWidth].length - 1) {
				this.tick = 0;
			}

			this.direction = this.walkFrames[super.frameWidth][this.tick];
			break;
		case 1:
		default:
			break;
		case 2:
			this.tick++;
			if (this.tick > this.idleFrames[super.frameWidth].length - 1) {
				this.tick = 0;
			}

			this.direction = this.idleFrames[super.frameWidth][this.tick];
			if (!this.frozen) {
				this.returnHome();
			}
			break;
		case 3:
			this.tick++;
			// On every third tick, five back sprites of type 30 appear around the enemy, at ±20
			// horizontally on two rows and one below.
			if (this.tick % 3 == 0) {
				SpriteList.spawnBack(this.idX - 20, this.idY - 14, 30);
				SpriteList.spawnBack(this.idX + 20, this.idY - 14, 30);
				SpriteList.spawnBack(this.idX - 20, this.idY - 4, 30);
				SpriteList.spawnBack(this.idX + 20, this.idY - 4, 30);
				SpriteList.spawnBack(this.idX, this.idY + 4, 30);
			}

			// Attack rows hold 6 entries and setRoute zeroes tick, so the effect resolves once on
			// the 6th update, after which the enemy returns to idle state 2.
			if (this.tick > this.attackFrames[super.frameWidth].length - 1) {
				this.tick = 0;
				int i;
				GameSprite actor;
				if (this.mode == 0) {
					for (i = 0; i < this.actors.size(); i++) {
						actor = (GameSprite) this.actors.elementAt(i);
						Game.world.applyAttack(this, actor, 4, 52);
					}
				} else if (this.mode != 1) {
					for (i = 0; i < this.actors.size(); ++i) {
						if ((actor = (GameSprite) this.actors.elementAt(i)) != null) {
							// The hp is read before startFall, so the floating text shows the
							// value from before the fall.
							int hp = actor.hp;
							actor.startFall();
							Game.world.addFloatingText(STRINGS[0] + hp, 0, actor.idX, actor.idY + actor.column - 15, 1, -2);

							for (int j = 0; j < 15; ++j) {
								// abs(nextInt() % 25) ranges from 0 to 24, which scatters x over
								// idX-12 to idX+12 and y over idY-30 to idY+4.
								SpriteList.spawnFront(actor.idX - 12 + GeoUtils.abs(GameSprite.random.nextInt() % 25), actor.idY - 30 + GeoUtils.abs(GameSprite.random.nextInt() % 35), 33);
							}
						}
					}
				}

				super.state = 2;
			}

			this.direction = this.attackFrames[super.frameWidth][this.tick];
			break;
		case 4:
			// State 4 holds a single frame: 7 when frameWidth is 1, otherwise 3, matching the
			// attack table's values.
			if (super.frameWidth == 1) {
				this.direction = 7;
			} else {
				this.direction = 3;
			}
			break;
		case 5:
			this.direction = 3;
			if (this.spawnTimer < 15) {
				this.spawnTimer = (byte) (this.spawnTimer + 1);
				// A new time-seeded Random is created on each update that adds a particle.
				Random random = new Random(System.currentTimeMillis());
				this.particles.addElement(new AnimatedSprite6(this.idX - 12 + GeoUtils.abs(random.nextInt() % 25), this.idY - 30 + GeoUtils.abs(random.nextInt() % 35), 0));
			}
		}

		this.updateChildren();
	}

	/**
	 * Keeps the vector by reference and zeroes velocity and tick, so the attack animation and its
	 * particle timing start from the beginning.
	 */
	public final void setRoute(Vector vector, byte mode) {
		this.actors = vector;
		super.state = 3;
		super.velY = super.velX = this.tick = 0;
		this.mode = mode;
	}

	public final void spawnFrom(PackedRecord record) {
		super.spawnFrom(record);
	}

	public Enemy() {
		this.particles = new Vector();
		this.actors = new Vector();
		this.idleFrames = new byte[][]{new byte[]{1, 1, 1, 1, 2, 2, 2, 2}, new byte[]{5, 5, 5, 5, 6, 6, 6, 6}, new byte[]{1, 1, 1, 1, 2, 2, 2, 2}, new byte[]{1, 1, 1, 1, 2, 2, 2, 2}};
		this.attackFrames = new byte[][]{new byte[]{3, 3, 3, 3, 3, 3}, new byte[]{7, 7, 7, 7, 7, 7}, new byte[]{3, 3, 3, 3, 3, 3}, new byte[]{3, 3, 3, 3, 3, 3}};
		this.walkFrames = new byte[][]{new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new byte[]{5, 5, 5, 5, 5, 6, 6, 6, 6, 6}, new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}};
		this.spawnTimer = 0;
	}

	private static int indexOrZero(int value) {
		switch (value) {
		case 5:
			return 5;
		case 4:
			return 4;
		case 3:
			return 3;
		case 2:
			return 2;
		case 1:
			return 1;
		default:
			return 0;
		}
	}

	// Decodes length-prefixed strings packed into one XOR-masked literal.
	private static void decodeStrings(String data, int key, String[] out, int offset) {
		char[] chars = data.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 54180;
				break;
			case 1:
				mask = 16956;
				break;
			case 2:
				mask = 47827;
				break;
			case 3:
				mask = 24646;
				break;
			case 4:
				mask = 32494;
				break;
			case 5:
				mask = 39557;
				break;
			default:
				mask = 22339;
			}

			chars[i] ^= key ^ mask;
		}

		int pos = 0;
		int index = offset;
		while (pos < chars.length) {
			char length = chars[pos];
			pos++;
			out[index] = new String(chars, pos, length).intern();
			pos += length;
			index++;
		}
	}
}
