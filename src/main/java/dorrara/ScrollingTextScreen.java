/*
 * A word-wrapped, vertically scrolling text window with a title. open wraps the content, computes
 * the scroll limit and makes the screen the active dialog; update moves a cursor line with the up
 * and down keys, turns it into a target offset and eases the drawn offset towards it; paint draws
 * only the visible lines, shifted by that offset. Scroll state lives in static fields shared by
 * every instance, and getInstance lazily creates one.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollingTextScreen extends BaseScreen {

    private static ScrollingTextScreen instance;
    private int posX = 50;
    private int posY = 20;
    private int width = Game.screenWidth - 100;
    private int height = Game.screenHeight - 40 - BaseScreen2.defaultHeight;
    private String title;
    private String[] lines;
    /**
     * Pixel offset the view eases towards, kept between 0 and maxScroll.
     */
    private static int targetOffset;
    private static int scrollOffset;
    /**
     * Carries the fractional remainder of the easing step, 0 to 15 after each easing step.
     */
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    private static int cursorLine;
    private static int minLine;
    private static final String[] decoded = new String[1];

    static {
        decodeStrings("", 65275, decoded, 0);
        Blank.fill(decoded);
        int mask = 19104 << 16 | 31657;
        cursorLine = 0;
        minLine = 0;
    }

    public static ScrollingTextScreen getInstance() {
        if (instance == null) {
            instance = new ScrollingTextScreen();
            return instance;
        }
        return instance;
    }

    public ScrollingTextScreen() {
        this.centerCommand = new MenuItem(decoded[0], new WindowClearer(this));
        // Lines of 14 pixels in half the text area; a height of 230 gives 200 / 2 / 14 = 7.
        minLine = (this.height - 30) / 2 / 14;
    }

    /**
     * Opens a text dialog with word-wrapped content.
     */
    public final void open(String contentText, String dialogTitle) {
        this.lines = BitmapFont.headerFont.wrapText(contentText, this.width - 15);
        this.title = dialogTitle;
        // Content height plus margin minus the visible area; 20 lines at height 230 give 280 - 205
        // + 15 = 90.
        maxScroll = (this.lines.length * 14 - (this.height - 25) + 15);
        // 375 - 106 is 269 and 269 ^ 269 is 0, so text shorter than the window cannot scroll.
        if (maxScroll < 0) maxScroll = 375 - 106 ^ 269;

        targetOffset = scrollOffset = 0;
        cursorLine = minLine;
        Game.activeDialog = this;
    }

    @Override
    public final void update() {
        int cursorChanged = 0;
        if (Game.keyPressed[2]) {
            if ((cursorLine -= 1) < minLine) cursorLine = minLine;
            cursorChanged = 1;
        } else if (Game.keyPressed[8]) {
            cursorChanged = 1;
            // The cursor only advances while the view can still scroll further, and is capped at
            // lines.length - minLine + 1.
            if (scrollOffset < maxScroll) cursorLine += 1;

            if (cursorLine > this.lines.length - minLine + 1) {
                cursorLine = this.lines.length - minLine + 1;
            }
        }

        if (cursorChanged != 0) {
            // Centres the cursor line in the view; cursor 10 at height 230 gives 140 - 102 = 38.
            targetOffset = cursorLine * 14 - (this.height - 25) / 2;
            if (targetOffset < 0) targetOffset = 0;
            if (targetOffset > maxScroll) targetOffset = maxScroll;
        }

        // Ease the scroll position towards the target in 1/16 steps
        if (scrollOffset != targetOffset) {
            // Subtraction binds before the shift, so the gap is multiplied by 4; adding it to the
            // velocity and shifting right by 4 moves a quarter of the gap, while the low four bits
            // carry over to the next frame. A gap of 38 gives 152, a move of 9 and a remainder of
            // 8.
            scrollDelta = targetOffset - scrollOffset << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }

        super.handleInput();
    }

    @Override
    public final void paint(Graphics gfx) {
        Game.resetClip(gfx);

        GameAssets.drawTiledBar(gfx, this.posX, this.posY, this.width, this.height);

        BitmapFont.hudFont.drawString(gfx, this.title, this.posX + this.width / 2, this.posY + 2, 2);
        gfx.translate(this.posX, this.posY + 25);
        gfx.setClip(0, 0, this.width, this.height - 30);

        // Line i then sits at y = 5 + i * 14 inside the clipped content area.
        gfx.translate(0, -scrollOffset);

        int startLine = scrollOffset / 14;
        int endLine = startLine + this.height / 14 + 1;
        if (endLine >= this.lines.length) endLine = this.lines.length;

        for (int i = startLine; i < endLine; ++i) {
            BitmapFont.headerFont.drawString(gfx, this.lines[i], 7, 5 + i * 14, 0);
        }

        super.paint(gfx);
    }

    private static int lookupValue(int key) {
        switch (key) {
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


    private static void decodeStrings(String source, int seed, String[] dest, int deltaMask) {
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0 -> mask = 25605;

                case 1 -> mask = 33726;

                case 2 -> mask = 59815;

                case 3 -> mask = 64606;

                case 4 -> mask = 63154;

                case 5 -> mask = 31732;

                default -> mask = 61333;
            }

            chars[i] ^= (char) (seed ^ mask);
        }

        int pos = 997 - 997;
        int idx = deltaMask;

        while (pos < chars.length) {
            char len = chars[pos++];
            dest[idx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
