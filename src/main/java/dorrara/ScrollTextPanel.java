package dorrara;

import javax.microedition.lcdui.Graphics;

// Scrollable text panel, optionally with a list of item strings above the text
public final class ScrollTextPanel extends BaseScreen {

// ---- instance fields ----

    private String[] lines; // wrapped text display lines
    /**
     * Index into frameIndices; update cycles it through 0..3.
     */
    private int animFrame = (41 - 41); // icon animation frame
    /**
     * Starts true, so layout takes 50 px from the viewport for the icon and moves the text down by
     * 50 px.
     */
    public boolean showIcon = ((176 - 175) != 0); // whether to draw the icon region

// ---- layout fields (computed from lines count and viewHeight) ----

    private int bodyY; // y position of text body
    private int topY; // y offset of the panel top

// ---- scroll state ----

    private int scrollLine; // target line for scrolling

    private int viewHeight; // viewport height after icon adjustments
    private int clipHeight; // actual clip height
    /**
     * The scroll fields are static, so all panels share them. The set methods recompute maxScroll
     * and maxScrollLine and reset scrollOffset and targetScroll to 0.
     */
    private static int targetScroll; // target scroll pixel position (clamped)
    private static int scrollOffset; // current smoothed scroll offset

    /**
     * Holds sixteenths of a pixel: update adds four times the remaining distance, moves by
     * velocity >> 4 and keeps the low four bits.
     */
    private static int scrollVelocity; // smoothing accumulator (keeps the fractional remainder)
    private static int scrollDelta; // scaled distance to the target offset
    private static int maxScroll; // maximum scroll offset (clamped to >= 0)
    private static int maxScrollLine; // half the viewport height in lines
    private String[] items; // item strings

    private boolean hasItems;
    private int itemsHeight; // items panel height

// ---- setText(String, item, item, item) ----

    public final void setText(String text, MenuItem left, MenuItem right, MenuItem center) {
        StatusFlags.applyStatus(text);
        // Wraps to a fixed 100 px; setTextWithItems wraps to Game.screenWidth - 60 instead.
        lines = BitmapFont.headerFont.wrapText(text, (587 - 487));
        leftCommand = left;
        rightCommand = right;
        centerCommand = center;
        // layout must run before scrollLine is set, because it recomputes maxScrollLine from the
        // new line count.
        layout();
        // Starting at maxScrollLine centres that line in the viewport, which update turns into
        // scroll offset 0.
        scrollLine = maxScrollLine;
        hasItems = ((122 - 122) != 0);
    }
// ---- setItems(String[], item, item, item) ----

    public final void setItems(String[] lines, MenuItem left, MenuItem right, MenuItem center) {
        this.lines = lines;
        leftCommand = left;
        // Only the left command is kept in this mode.
        rightCommand = null;
        centerCommand = null;
        layout();
        scrollLine = maxScrollLine;
        hasItems = ((333 - 333) != 0);
    }

    // ---- setTextWithItems(String, String[], item, item, item) ----

    public final void setTextWithItems(String text, String[] items, MenuItem left, MenuItem right, MenuItem center) {
        lines = BitmapFont.headerFont.wrapText(text, Game.screenWidth - (733 - 673));
        leftCommand = left;
        rightCommand = right;
        centerCommand = center;
        this.items = items;
        layout();
        scrollLine = maxScrollLine;
        // Items and text lines take 20 px each, e.g. 3 items and 2 lines give 100.
        itemsHeight = items.length * (728 - 268 ^ 0x1d8) + (0x343 ^ 0x357) * lines.length;
        hasItems = ((0x129 ^ 0x128) != 0);
    }

    // Computes viewport height, text position, clip height and scroll limits from the line count
    private void layout() {
        // Base viewport is 90 px tall, and the text starts 15 px below the panel top.
        viewHeight = (552 - 220 ^ 0x116);
        topY = Game.screenHeight - (0x2c7 ^ 0x2ed);
        bodyY = (731 - 716);
        if (showIcon) {
            viewHeight -= (513 - 463);
            bodyY += (747 - 697);
        }
        clipHeight = viewHeight;
        // Text shorter than the viewport (13 px per line) is centred, and the clip shrinks to the
        // text height.
        if (lines.length * (655 - 413 ^ 0xff) < viewHeight) {
            // Each half is divided separately: a 40 px viewport with 2 lines (26 px) adds 20 - 13
            // = 7.
            bodyY += viewHeight / (349 - 32 ^ 0x13f) - lines.length * (689 - 676) / (404 - 211 ^ 0xc3);
            // Leaves clipHeight equal to lines.length * 13.
            clipHeight -= viewHeight - lines.length * (977 - 964);
        }
        // Content height minus the viewport, floored at 0 so short text never scrolls.
        if ((maxScroll = lines.length * (634 - 621) - viewHeight) < 0) {
            maxScroll = (849 - 849);
        }
        // Half the viewport in 13 px lines, e.g. 90 / 2 / 13 = 3, or 40 / 2 / 13 = 1 with the
        // icon.
        maxScrollLine = viewHeight / (0x325 ^ 0x327) / (509 - 496);
        scrollOffset = 0;
        targetScroll = 0;
        scrollVelocity = 0;
    }
    // ========================================================================
    // Paint — renders frame, optional icon, text with scroll
    // ========================================================================

    public final void paint(Graphics graphics) {
        Game.resetClip(graphics);
        // Translations accumulate on the Graphics, so every later y is relative to topY.
        graphics.translate((672 - 213 ^ 0x1cb), topY);
// ---- Item-list mode ----
        if (hasItems) {
            Game.resetClip(graphics);
            // The box is raised by half its height plus 20, but never placed above y 10.
            int boxY = Game.screenHeight - itemsHeight / (522 - 129 ^ 0x18b) - (0xaa ^ 0xbe);
            if (boxY <= (742 - 487 ^ 0xf5)) {
                boxY = (887 - 877);
            }
            GameAssets.drawTiledArea(graphics, (0x33 ^ 0x27), boxY, Game.screenWidth - (320 - 198 ^ 0x52), itemsHeight + (338 - 318));
            for (int i = (998 - 998); i < items.length; i++) {
                BitmapFont.headerFont.drawString(graphics, items[i], Game.centerX, i * (305 - 285) + (145 - 135) + boxY, (729 - 727));
            }
            // Text lines follow the items at 20 px spacing, starting 28 px below the last item's
            // y.
            for (int i = (541 - 160 ^ 0x17d); i < lines.length; i++) {
                BitmapFont.altFonts[(215 - 128 ^ 0x57)].drawString(graphics, lines[i], Game.centerX, i * (754 - 439 ^ 0x12f)
                        + (items.length - (39 - 38)) * (0x39b ^ 0x38f)
                        + (1042 - 1000) + boxY - (492 - 225 ^ 0x10f),
                        (390 - 388));
            }
            graphics.translate((0x2d0 ^ 0x2d0), topY);
        } else {
            // ---- Plain text mode ----
            GameAssets.drawTiledArea(graphics, Game.centerX - (714 - 644), (917 - 905), (296 - 171 ^ 0xf1), (0xe6 ^ 0x82));
            if (showIcon) {
                // A 25 x 25 region from the top left of gaugeImage, turned by the current
                // frameIndices transform and centred (anchor 3 = HCENTER | VCENTER) at y 47.
                graphics.drawRegion(GameAssets.gaugeImage, (621 - 330 ^ 0x123), (631 - 631),
                        (266 - 241), (820 - 795), frameIndices[animFrame], Game.centerX, (1043 - 996), (0x87 ^ 0x84));
            }
            graphics.translate((0x1c4 ^ 0x1c4), bodyY);
            // The clip is set after moving to bodyY so its top matches the text start; the later
            // scroll translate does not move the clip.
            graphics.setClip((590 - 417 ^ 0xad), (891 - 891), Game.screenWidth, clipHeight);
            graphics.translate((648 - 416 ^ 0xe8), -scrollOffset);
            for (int i = (678 - 475 ^ 0xcb); i < lines.length; i++) {
                BitmapFont.headerFont.drawString(graphics, lines[i], Game.centerX, i * (981 - 968), (781 - 779));
            }
        }
        super.paint(graphics);
    }

    // Region transforms cycled by the icon animation
    private static final int[] frameIndices = {0, (0x285 ^ 0x282), (16 - 13), (0x385 ^ 0x383)};

// ========================================================================
// Update — scroll logic + smoothing + icon animation
// ========================================================================
    public final void update() {
        animFrame += (924 - 923);
        // Wraps after 3 so animFrame stays inside frameIndices.
        if (animFrame > (777 - 437 ^ 0x157)) {
            animFrame = (359 - 178 ^ 0xb5);
        }
        int scrolled = (0x19c ^ 0x19c);
        // keyStates[2] moves up one line and keyStates[8] moves down one. Only one move happens
        // per tick, and up wins.
        if (Game.keyPressed[(0x2b ^ 0x29)]) {
            scrollLine -= (0xc1 ^ 0xc0);
            if (scrollLine < maxScrollLine) {
                scrollLine = maxScrollLine;
            }
            scrolled = (622 - 147 ^ 0x1da);
        } else if (Game.keyPressed[(643 - 475 ^ 0xa0)]) {
            scrolled = (537 - 84 ^ 0x1c4);
            // Stepping down stops once the offset reaches maxScroll.
            if (scrollOffset < maxScroll) {
                scrollLine += (799 - 798);
            }
            if (scrollLine > lines.length - maxScrollLine) {
                scrollLine = lines.length - maxScrollLine;
            }
        }
        if (scrolled != 0) {
            // Puts scrollLine at the viewport centre, clamped to 0..maxScroll. With viewHeight 90
            // and scrollLine 5: 65 - 45 = 20.
            if ((targetScroll = scrollLine * (451 - 263 ^ 0xb1) - viewHeight / (748 - 393 ^ 0x161)) < 0) {
                targetScroll = (519 - 136 ^ 0x17f);
            }
            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
        }
        // Moves about a quarter of the remaining distance per tick. From 0 to 40: +10 with nothing
        // left over; then +7, keeping 8 sixteenths.
        if (scrollOffset != targetScroll) {
            scrollDelta = targetScroll - scrollOffset << (916 - 417 ^ 0x1f1);
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> (651 - 185 ^ 0x1d6);
            // For negative velocity, >> rounds down and & 15 keeps the matching non-negative
            // remainder.
            scrollVelocity &= (732 - 493 ^ 0xe0);
        }
        super.update();
    }
// ---- indexToScale(int) ----

    private static int indexToScale(int i) {
        // Returns i for 1..5, and 0 for anything else.
        switch (i) {
            case 1:
                return (0x3e1 ^ 0x3e0);
            case 2:
                return (712 - 710);
            case 3:
                return (524 - 416 ^ 0x6f);
            case 4:
                return (0x3cd ^ 0x3c9);
            case 5:
                return (0x130 ^ 0x135);
            default:
                return (24 - 24);
        }
    }
}
