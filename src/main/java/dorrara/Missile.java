/*
 * Animates a projectile flying from a source sprite to a target sprite, followed by a short impact
 * animation. The constructor places the launch point beside the source and picks a frame row and
 * transform from the direction to the target. Each call to update re-aims at the target's current
 * middle, moves the missile, leaves trail sprites, tests for a hit and advances the explosion.
 * paint draws either the flying image for the type or the impact frames. On impact the missile
 * spawns Bullet effects, can make the target start falling, and removes itself from the world's
 * effects and from GameCanvas2.pendingEffects.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Missile extends Widget2 {
	private int speed;
	private int dx;
	private int dy;
	private int angle;
	private int x;
	private int y;
	private int type;
	private int dxToTarget;
	private int dyToTarget;
	private int targetX;
	private int targetY;
	private int targetSize;
	private GameSprite target;
	private int offsetX;
	private int offsetY;
	private TileSprite effect;
	private int frame;
	private boolean exploded;

	/**
	 * The type selects the image, trail and impact. Types below 6 leave a trail and add a tile
	 * effect at the target's position, type 3 has its own variants, type 6 uses trail kind 46, and
	 * type 7 is neither drawn nor trailed.
	 */
	public Missile(GameSprite source, GameSprite target, int type) {
		this.type = type;
		this.target = target;
		this.x = source.idX;
		this.y = source.idY - 54;
		this.targetX = target.idX;
		this.targetY = target.idY;
		// This first angle, taken from a point 54 pixels above the source, only sets the initial
		// step; the position is reset below, and update recomputes dx and dy before the first
		// move.
		this.angle = GeoUtils.angle(this.x - target.idX,
				target.idY - (target.frameHeight >> 1) - this.y);
		this.speed = 24;
		// The shift by 10 divides by 1024, so a cosine or sine of 1024 gives the full step of 24
		// pixels.
		this.dx = this.speed * GeoUtils.cosine(this.angle) >> 10;
		this.dy = this.speed * GeoUtils.sine(this.angle) >> 10;
		this.targetSize = target.frameHeight;
		if (type < 6) {
			this.effect = new TileSprite(this.targetX, this.targetY,
					type == 3 ? 1 : 0, 0, 0, 0, false, false);
			SpriteList.back.addElement(this.effect);
		}

		// The launch point is 31 pixels above the source. It moves 30 pixels left for frameWidth
		// 2, 30 pixels right for 3, and stays at the source's x otherwise.
		this.y = source.idY - 31;
		if (source.frameWidth == 2) {
			this.x = source.idX - 30;
		} else if (source.frameWidth == 3) {
			this.x = source.idX + 30;
		}

		// The direction is snapped to an entry of PathSprite's angle tables, and the frame row and
		// transform chosen here stay fixed for the whole flight.
		int angleIndex = PathSprite
				.findAngleIndex(GeoUtils.angle(target.idX - this.x,
						-(target.idY + (target.frameHeight >> 1) - this.y)));
		this.offsetX = PathSprite.angleFrames[angleIndex];
		this.offsetY = PathSprite.angleTransforms[angleIndex];
	}

	public final void paint(Graphics g) {
		if (!this.exploded) {
			// While flying, types 6 and 7 are not drawn, and neither is any type without a tile
			// image.
			if (GameAssets.getTileImage(this.type) == null
					|| this.type == 6 || this.type == 7) {
				return;
			}

			// The frames of a type are stacked vertically, each frameTable[1] pixels high. offsetX
			// picks the row, offsetY is the drawRegion transform, and anchor 3 (HCENTER|VCENTER)
			// centres the frame on the missile.
			g.drawRegion(GameAssets.getTileImage(this.type), 0, this.offsetX
					* PathSprite.frameTable[1][this.type],
					PathSprite.frameTable[0][this.type],
					PathSprite.frameTable[1][this.type], this.offsetY, this.x,
					this.y, 3);
		} else {
			if (GameAssets.getSpriteImage(38) == null) {
				return;
			}

			// Impact frames are 27 by 27 pixels, stacked vertically in sprite 38, and drawn with
			// anchor 33 (HCENTER|BOTTOM) at the target's position.
			g.drawRegion(GameAssets.getSpriteImage(38), 0, this.frame * 27, 27,
					27, 0, this.targetX, this.targetY, 33);
		}
	}

	public final void layout(int i, int j, int k, int l, byte flags,
			GameSprite first, GameSprite second) {
	}

	public final void setIndex(int val) {
	}

	public final void update() {
		if (this.target != null) {
			this.targetX = this.target.idX;
			this.targetY = this.target.idY;
		}

		// steer towards the middle of the target
		this.dxToTarget = this.targetX - this.x;
		// The missile aims at a point half the target's height above its position.
		this.dyToTarget = this.targetY - (this.targetSize >> 1) - this.y;
		this.angle = GeoUtils.angle(this.dxToTarget, this.dyToTarget);
		this.dx = this.speed * GeoUtils.cosine(this.angle) >> 10;
		this.dy = this.speed * GeoUtils.sine(this.angle) >> 10;
		this.x += this.dx;
		this.y += this.dy;
		if (!this.exploded) {
			if (this.type < 6) {
				SpriteList.spawnFront(this.x, this.y, this.type == 3 ? 8 : 6);
			} else if (this.type == 6) {
				SpriteList.spawnFront(this.x, this.y, 46);
			}
		}

		// The hit test checks a 40 pixel box around the missile against a targetSize square
		// centred on the target's position.
		if (GameAssets.rectsOverlap(this.x - 20, this.x + 20,
				this.targetX - this.targetSize / 2,
				this.targetX + this.targetSize / 2, this.y - 20,
				this.y + 20, this.targetY - this.targetSize / 2,
				this.targetY + this.targetSize / 2)) {
			// The exploded flag makes the impact effects fire only once, even though the overlap
			// test keeps passing on later steps.
			if (!this.exploded) {
				// Type 3 only spawns four Bullets, of kinds 18, 24, 28 and 32, and stays in the
				// effect lists until its explosion ends.
				if (this.type == 3) {
					spawnEffect(this.target, 0, 0, 18);
					spawnEffect(this.target, 1, 0, 24);
					spawnEffect(this.target, 2, 0, 28);
					spawnEffect(this.target, 3, 0, 32);
				} else if (this.type < 6) {
					// Other types below 6 leave the effect lists at once, make the target fall and
					// spawn four Bullets of kind 40.
					SpriteList.spawnFront(this.targetX, this.targetY - 10, 30);
					if (Game.world.effects.contains(this)) {
						Game.world.effects.removeElement(this);
					}

					if (GameCanvas2.pendingEffects.contains(this)) {
						GameCanvas2.pendingEffects.removeElement(this);
					}

					this.target.startFall();
					spawnEffect(this.target, 0, 1, 40);
					spawnEffect(this.target, 1, 1, 40);
					spawnEffect(this.target, 2, 1, 40);
					spawnEffect(this.target, 3, 1, 40);
				} else if (this.type == 6) {
					if (Game.world.effects.contains(this)) {
						Game.world.effects.removeElement(this);
					}

					if (GameCanvas2.pendingEffects.contains(this)) {
						GameCanvas2.pendingEffects.removeElement(this);
					}

					this.target.startFall();
				}
			}

			this.exploded = true;
		}

		// The explosion advances one frame every second tick; once frames 0 to 4 have been shown,
		// the missile is removed and its state reset.
		if (this.exploded && Game.frameCounter % 2 == 0) {
			this.frame += 1;
			if (this.frame > 4) {
				if (Game.world.effects.contains(this)) {
					Game.world.effects.removeElement(this);
				}

				if (GameCanvas2.pendingEffects.contains(this)) {
					GameCanvas2.pendingEffects.removeElement(this);
				}

				this.exploded = false;
				this.frame = 0;
			}
		}
	}

	/**
	 * Creates a Bullet tied to owner at the given offsets and adds it to the front sprite list.
	 */
	private static void spawnEffect(GameSprite owner, int x, int y, int kind) {
		Bullet bullet = new Bullet(owner, x, y, kind);
		SpriteList.front.addElement(bullet);
	}

	private static int mapFrame(int value) {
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
}
