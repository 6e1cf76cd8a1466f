/*
 * Draws an icon above a wrapped text field and forwards updates and key presses to that field
 * unchanged. The canvas argument is accepted but not stored. The icon is painted first, so the
 * field is drawn over it wherever they overlap.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageOverlay extends Widget {
    private final TextField content;

    private final Image icon;

    /**
     * Used only to center the icon horizontally, at half this value.
     */
    private final int iconWidth;

    public ImageOverlay(final GameCanvas2 canvas, final TextField content, final Image icon, final int iconWidth) {
        this.content = content;
        this.icon = icon;
        this.iconWidth = iconWidth;
    }

    public final void update() {
        content.update();
    }

    public final void paint(final Graphics g) {
        // The TOP|HCENTER anchor makes the given point the icon's top-center. Example: an
        // iconWidth of 176 puts that point at (88, 30).
        g.drawImage(icon, iconWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
        content.paint(g);
    }

    /**
     * 按键处理
     */
    public final void handleKey(final int keyCode) {
        content.handleKey(keyCode);
    }

    private static int selectValue(int n) {
        switch (n) {
            case 1:
                return 0x151 ^ 0x150;
            case 2:
                return 236 - 137 ^ 0x61;
            case 3:
                return 0x18d ^ 0x18e;
            case 4:
                return 877 - 454 ^ 0x1a3;
            case 5:
                return 224 - 219;
            default:
                return 0;
        }
    }
}
