/*
 * A short-lived 24x24 sprite that plays frames from a vertical strip in GameAssets.dialogImage and
 * marks itself finished after its ninth update. update advances a tick counter and derives the
 * frame from it. draw culls against the view rectangle and then blits the current frame.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite4 extends Unit {
    private int frame = 0;
    /**
     * Counts update calls and wraps back to 0 once it passes 8.
     */
    private int tickCounter;

    public AnimatedSprite4(short idX, short idY) {
        this.type = 126;
        this.idX = idX;
        this.idY = idY;
        this.tickCounter = 0;
    }

    public final void draw(Graphics g) {
        // draw only while the position lies inside the visible area
        if ((
                this.idX < GameScreen.viewX ? 0
                        : this.idX > GameScreen.viewX + Game.screenWidth ? 0
                        : this.idY < GameScreen.viewY ? 0
                        : this.idY > GameScreen.viewY + Game.screenHeight + 30 ? 0
                        : 1
        ) != 0) {
            // Source row frame*24 selects the frame in the strip, and the -12/-24 offset puts
            // (idX, idY) at the bottom centre of the drawn cell.
            g.drawRegion(
                    GameAssets.dialogImage,
                    0, frame * 24, 24, 24,
                    0,  // skip transform
                    this.idX - 12, this.idY - 24,
                    0
            );
        }
    }

    public final void setPosition(short targetX, short targetY) {
        this.idX = targetX;
        this.idY = targetY;
    }

    public final void update() {
        tickCounter+=1;
        if (tickCounter > 8) {
            tickCounter = 0;
            this.finished = true;
        }
        // Ticks 1 to 8 give frames 0,1,1,2,2,3,3,4; on the ninth call the counter wraps to 0, so
        // the frame is 0 and finished is set.
        frame = tickCounter >> 1;
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int frameForStep(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
