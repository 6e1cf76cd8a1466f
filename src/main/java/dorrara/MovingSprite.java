/*
 * Base class for units that glide from their position toward a target, with a bounce drawn through
 * offset. Each unit marks itself finished after a timeout or when it lands. startMove begins a
 * plain move (phase 1), and setTarget begins a move that finishes the sprite on landing (phase 2).
 * update must be called each tick to advance the move and check timeouts.
 */
package dorrara;

public abstract class MovingSprite extends Unit {
    public short state;
    public boolean visible = false;
    private int phase;
    private short targetX;
    private short targetY;
    public short offset;
    private short gravity;
    private static short defaultGravity = 6;
    /**
     * Set by setState and startMove but not by setTarget; update measures the kind-based timeouts
     * from it.
     */
    private long stateStartTime;

    public final void setState(short state) {
        this.state = state;
        this.stateStartTime = System.currentTimeMillis();
    }

    public final void setTarget(short targetX, short targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        // Phase 2 finishes the sprite when it lands; setTarget keeps the current position and does
        // not restart the timer.
        this.phase = 2;
        this.offset = 0;
        this.gravity = defaultGravity;
    }

    public final void startMove(short idX, short idY, short targetX, short targetY) {
        this.idX = idX;
        this.idY = idY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.phase = 1;
        this.offset = 0;
        this.gravity = defaultGravity;
        this.stateStartTime = System.currentTimeMillis();
    }

    public final void scatterFrom(short idX, short y) {
        this.idX = idX;
        // Random.nextInt() % 8 lies in -7..7, so idY ends in y-11..y+3; e.g. a result of -5 gives
        // y-9.
        this.idY = (short)(y - 4 + (Game.random.nextInt() % 8));
    }

    public final void update() {
        long now = System.currentTimeMillis();
        // Kinds 3 and 6 expire 25 s after the last state change; kind 4 expires after 15 s, or 60
        // s once state is 10 or more; other kinds never time out here.
        if (this.kind != 3 && this.kind != 6) {
            if (this.kind == 4) {
                int timeout = this.state >= 10 ? 60000 : 15000;
                if (now - this.stateStartTime > timeout) {
                    this.finished = true;
                }
            }
        } else if (now - this.stateStartTime > 25000L) {
            this.finished = true;
        }

        if (this.phase == 1 || this.phase == 2) {
            // move a quarter of the remaining distance each step
            this.idX = (short)(this.idX + (int)((this.targetX - this.idX) >> 2));
            this.idY = (short)(this.idY + (int)((this.targetY - this.idY) >> 2));
            // Starting from gravity 6, offset runs 6,11,15,18,20,21,21,20,18,15,11,6,0 over 13
            // steps, after which gravity is -7 and this block stops changing it.
            if (this.gravity >= -defaultGravity) {
                this.offset += this.gravity;
                --this.gravity;
            }

            // Snaps when either axis, not both, is within 3 and the bounce has come down to offset
            // 1 or less; a positive gap of 1 to 3 shifts to 0 under >>2, so without the snap the
            // position would stop short.
            if ((GeoUtils.abs(this.idX - this.targetX) < 4 || GeoUtils.abs(this.idY - this.targetY) < 4) && this.offset <= 1) {
                this.idX = this.targetX;
                this.idY = this.targetY;
                this.offset = 0;
                this.gravity = 0;
                if (this.phase == 2) {
                    this.finished = true;
                }

                // Phase 0 halts movement until startMove or setTarget is called again.
                this.phase = 0;
            }
        }

    }

    // the name of the item, shown for the item on the ground
    public abstract String getLabel();

    public boolean isActive() {
        // Evaluates to 58 % 66, which is 58, so this returns true unless a subclass overrides it.
        return ((797 - (96 ^ 90) ^ 729) % (884 - (282 ^ 552))) != 0;
    }

    public final boolean isVisible() {
        // (417 - 50) % 29 is 19, so this always returns true; the visible field is not read here.
        return ((277 ^ 180) - (119 ^ 69)) % (143 ^ 146) != 0;
    }

    private static int indexOrZero(int value) {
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
