/*
 * Draws a fixed map marker: the background image centered at its screen position, an optional
 * sheet frame and a text label. The frame and label bob with a counter that wraps from 7 back to 0
 * on each paint; tick does nothing.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class LabeledSprite extends MapSprite {

    public String label;
    private byte frame;
    public static SpriteSheet3 sheet;

    public LabeledSprite(String label, int x, int y) {
        super(x, y, 0);
        screenX = (short) x;
        screenY = (short) y;
        this.label = label;
        // A random starting phase keeps markers created together from bobbing in step.
        frame = (byte) GameAssets.nextRandom(8);
    }

    @Override
    public final void tick() {}

    @Override
    public final void paint(Graphics graphics) {
        frame = (byte) (frame + 1);
        if (frame >= 8) {
            frame = 0;
        }

        graphics.drawImage(
                GameAssets.backgroundImage,
                screenX,
                screenY,
                3
        );

        if (sheet != null) {
            // frame / 2 gives a bob of 0 to 3 pixels.
            int drawY = screenY - 10 + frame / 2;
            sheet.drawFrame(0, screenX, drawY, 0, 33, graphics);
        }

        int textY = screenY - 32 + frame / 2;
        BitmapFont.menuFont.drawString(
                graphics,
                label,
                screenX,
                textY,
                2
        );
    }
}
