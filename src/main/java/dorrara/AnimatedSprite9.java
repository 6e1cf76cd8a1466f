/*
 * An animated sprite with a wall-clock lifetime. setDuration sets the end time, update advances
 * frames and marks the sprite finished once that time has passed, and setPosition moves it.
 */
package dorrara;

public final class AnimatedSprite9 extends AnimatedSprite3 {
    private int duration = -1;
    public long endTime;

    public AnimatedSprite9(int posX, int posY, int animId) {
        super(posX, posY, animId); this.animId = (short) animId; this.endTime = 0L;    
    }

    public final void setDuration(int val) {
        this.duration = val;
        // The duration is in seconds and endTime is in milliseconds: a duration of 3 gives now +
        // 3000.
        this.endTime = System.currentTimeMillis() + this.duration * 1000;
        // A zero or negative duration marks the sprite finished at once.
        if (this.duration <= 0) {
            super.finished = true;
        }
    }

    public final boolean checkAnimation() {
        // True only for these six animation ids.
        boolean played = this.animId == 20 || this.animId == 22 || this.animId == 23 || this.animId == 24 || this.animId == 25 || this.animId == 27;
        return played;
    }

    public final void update() {
        // The frame advances on every second game frame and wraps through frameCount(): with 4
        // frames, frame 3 goes to 0.
        if (Game.frameCounter % 2 == 0) {
            super.frame = (super.frame + 1) % frameCount();
        }
        // endTime starts at 0, so without setDuration the first update marks the sprite finished.
        if (System.currentTimeMillis() > this.endTime) {
            super.finished = true;
        }
    }

    public final void setPosition(int posX, int posY) {
        super.posX = posX;
        super.posY = posY;
    }
}
