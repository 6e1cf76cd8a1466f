/*
 * Moves a homing projectile toward a target sprite in fixed-point steps. init places it, picks its
 * starting heading and speed, and computes its velocity. update is then called once per tick: it
 * turns the projectile up to 15 degrees toward the target, speeds it up, moves it and picks a
 * sprite frame, until it sets finished.
 */
package dorrara;

public final class Missile3 {

	public int angle;

	public int x;

	public int y;

	public int frame;

	public GameSprite target;

	private int dx;

	private int dy;

	private short speed;

	public int age;

	public boolean accelerate;

	public int offsetX;

	public int offsetY;

	/**
	 * Multipliers indexed by speedIndex; init scales the chosen entry by 256.
	 */
	private static short[] speedTable;

	/** Set once the missile has reached its target, lost it or timed out. */
	public boolean finished;

	static {
		short[] table = new short[11];
		table[0] = 1;
		table[1] = 60;
		table[2] = 8;
		table[3] = 1;
		table[4] = 1;
		table[5] = 16;
		table[6] = 60;
		table[7] = 18;
		table[8] = 60;
		table[9] = 1;
		table[10] = 1;
		speedTable = table;
	}

	public Missile3() {
		this.frame = 0;
		this.accelerate = false;
		this.finished = false;
	}

	/**
	 * Recomputes the velocity at the current speed for the new heading.
	 */
	public final void setAngle(int angle) {
		this.angle = angle;
		this.dx = this.speed * GeoUtils.cosine(angle) >> 10;
		this.dy = this.speed * GeoUtils.sine(angle) >> 10;
	}

	public final void init(int speedIndex, int x, int y, int dirIndex,
			GameSprite target) {
		this.x = x;
		this.y = y;
		this.target = target;
		// Direction codes 0 to 3 pick 90, 270, 180 and 0 degrees; any other code keeps the
		// previous angle.
		switch (dirIndex) {
		case 0:
			this.angle = 90;
			break;
		case 1:
			this.angle = 270;
			break;
		case 2:
			this.angle = 180;
			break;
		case 3:
			this.angle = 0;
			break;
		default:
			break;
		}
		// Speed index 20 is treated as index 2, giving speed 256 * 8 = 2048.
		if (speedIndex == 20) {
			speedIndex = 2;
		}
		this.speed = (short) (256 * speedTable[speedIndex]);
		this.age = 0;
		this.dx = this.speed * GeoUtils.cosine(this.angle) >> 10;
		this.dy = this.speed * GeoUtils.sine(this.angle) >> 10;
	}

	public final void update() {
		if (this.target == null) {
			this.finished = true;
			return;
		}
		int dx = this.target.idX - this.x;
		// Aims at the vertical middle of the target by subtracting half its frame height.
		int dy = this.target.idY - (this.target.frameHeight >> 1) - this.y;
		this.age += 1;
		// Stops when within 16 units on both axes, or after more than 60 updates.
		if (((GeoUtils.abs(dx) < 16) && (GeoUtils.abs(dy) < 16))
				|| (this.age > 60)) {
			this.finished = true;
			return;
		}
		int angleTo = GeoUtils.angle(dx, dy);
		// Steering applies only when the target is within 90 degrees of the heading or more than
		// 64 units away (squared distance above 4096), so a nearby target behind the missile does
		// not turn it.
		if (Math.abs(angleTo - this.angle) < 90
				|| (dx * dx) + (dy * dy) > 4096) {
			if (Math.abs(angleTo - this.angle) < 15) {
				this.angle = angleTo;
			} else if ((((angleTo - this.angle) >= 0)
					&& ((angleTo - this.angle) < 180))
					|| ((angleTo - this.angle) < -180)) {
				this.angle = GeoUtils.normalizeDegrees(this.angle + 15);
			} else {
				this.angle = GeoUtils.normalizeDegrees(this.angle - 15);
			}
		}
		// Speed grows by 1024 per update up to 8192 unless accelerate is set; starting from 2048
		// that takes six updates.
		if (!this.accelerate && (this.speed < 8192)) {
			this.speed += 1024;
		}
		this.dx = this.speed * GeoUtils.cosine(this.angle) >> 10;
		this.dy = this.speed * GeoUtils.sine(this.angle) >> 10;
		// The velocity is shifted down by 1024 again to get the whole-unit step added to the
		// position.
		int deltaX = this.dx >> 10;
		this.x += deltaX;
		int deltaY = this.dy >> 10;
		this.y += deltaY;
		// The step's y is negated for the frame lookup, and that frame then selects the offsets
		// from PathSprite's tables.
		this.frame = PathSprite.findAngleIndex(GeoUtils.angle(deltaX,
				-deltaY));
		this.offsetX = PathSprite.angleFrames[this.frame];
		this.offsetY = PathSprite.angleTransforms[this.frame];
	}

	/**
	 * Returns 1 to 5 unchanged and 0 otherwise.
	 */
	private static int indexToValue(int index) {
		switch (index) {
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
		}
		return 0;
	}
}
