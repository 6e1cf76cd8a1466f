package dorrara;

public final class AnimatedSprite9 extends Animation {
    private int duration = -1;
    public long endTime;

    public AnimatedSprite9(int animId, int posX, int posY) {
        super(animId, posX, posY); this.endTime = 0L;    
    }

    public final void setDuration(int val) {
        this.duration = val;
        this.endTime = System.currentTimeMillis() + this.duration * 1000;
        if (this.duration <= 0) {
            super.finished = true;
        }
    }

    public final boolean checkAnimation() {
        boolean played = this.animId == 20 || this.animId == 22 || this.animId == 23 || this.animId == 24 || this.animId == 25 || this.animId == 27;
        return played;
    }

    public final void update() {
        if (Game.frameCounter % 2 == 0) {
            super.frameIndex = (super.frameIndex + 1) % Animation.frameTable[super.animId].length;
        }
        if (System.currentTimeMillis() > this.endTime) {
            super.finished = true;
        }
    }

    public final void setPosition(int posX, int posY) {
        super.posX = posX;
        super.posY = posY;
    }
}
