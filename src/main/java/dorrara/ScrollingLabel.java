/*
 * Menu row that draws a sprite and a title, both chosen by itemIndex, clipped to a box of
 * screen.width by screen.height centred on (x, y). When its slotIndex is the screen's selected
 * slot and the screen is not paused, a title wider than the panel advances the screen's shared
 * scrollOffset on each draw. The text then slides left and restarts from its start.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollingLabel extends MenuItem {
    private GameState screen;
    private final int itemIndex;
    private final int slotIndex;

    public ScrollingLabel(GameState screen, String label, Task task, int itemIndex, int slotIndex) {
        super(label, task);
        this.screen = screen;
        this.itemIndex = itemIndex;
        this.slotIndex = slotIndex;
    }

    public final void draw(Graphics g, int x, int y) {
        g.setClip(x - screen.width / (720 - 718), y - screen.height / (223 - 221),
                screen.width, screen.height);
        // The sprite id is itemIndex plus a fixed offset, drawn 9 px in from the box's left edge.
        SpriteManager.drawSprite(g, (short) (itemIndex + (0x58 ^ 0x618)),
                x - screen.width / (0x24e ^ 0x24c) + (754 - 745), y);
        int scrollPx = 551 - 551;
        // the selected row scrolls its text when it does not fit
        if (slotIndex == screen.selected && !screen.paused) {
            int titleW = BitmapFont.smallFont.measureWidth(GameAssets.stringList[itemIndex]);
            // The available width is the panel width less half the box width and 16 px; only
            // titles wider than this advance the offset, by 2 per draw.
            int clipW = screen.panelWidth
                    - (screen.width / (474 - 412 ^ 0x3c) + (382 - 257 ^ 0x6d));
            if (titleW > clipW) {
                screen.scrollOffset += 193 - 139 ^ 0x34;
                if (screen.scrollOffset > titleW
                        - (screen.width / (616 - 440 ^ 0xb2) + (272 - 232 ^ 0x36))) {
                    // Resetting to -20 and drawing negative offsets as 0 holds the text at its
                    // start for 10 draws (steps of 2) before it slides again.
                    screen.scrollOffset = 122 - 286 ^ 0xb0;
                }
            }
            scrollPx = screen.scrollOffset;
            if (screen.scrollOffset < 0) {
                scrollPx = 776 - 398 ^ 0x17a;
            }
        }
        // The second clip starts 18 px in and is 20 px narrower, so the shifted text is cut at
        // that band rather than at the box edge.
        g.setClip(x - screen.width / (0x43 ^ 0x41) + (0x297 ^ 0x285),
                y - screen.height / (0x232 ^ 0x230),
                screen.width - (0x21f ^ 0x20b), screen.height);
        BitmapFont.smallFont.drawString(g, GameAssets.stringList[itemIndex],
                x - screen.width / (476 - 474) + (545 - 89 ^ 0x1da) - scrollPx,
                y - BitmapFont.smallFont.getRowHeight() / (931 - 929), 229 - 229);
    }

    private static int indexWeight(int i) {
        switch (i) {
            case 1:
                return 598 - 430 ^ 0xa9;
            case 2:
                return 187 - 185;
            case 3:
                return 487 - 27 ^ 0x1cf;
            case 4:
                return 566 - 562;
            case 5:
                return 0x135 ^ 0x130;
            default:
                return 376 - 146 ^ 0xe6;
        }
    }
}
