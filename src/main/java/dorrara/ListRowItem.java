/*
 * Draws one row of a scrolling list: an icon sprite picked by the item index, then that item's
 * label from GameAssets.stringList, each inside a clip box centred on the given point. The row
 * whose index equals the owner's selected index, while the owner is not paused, advances a scroll
 * offset kept on the owning GameState, so all rows of one list share that offset and only the
 * selected row moves it.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ListRowItem extends MenuItem {
    private GameState owner;
    private final int itemIndex;
    private final int rowIndex;

    public ListRowItem(GameState owner, String label, Task action, int itemIndex, int rowIndex) {
        super(label, action);
        this.owner = owner;
        this.itemIndex = itemIndex;
        this.rowIndex = rowIndex;
    }

    public final void draw(Graphics g, int x, int y) {
        // Clips to a width by height box centred on (x, y); both divisors evaluate to 2.
        g.setClip(x - this.owner.width / (0x2b3 ^ 0x2b1), y - this.owner.height / (329 - 39 ^ 0x120), this.owner.width, this.owner.height);
        // The sprite id is the item index plus 1600, drawn 9 pixels in from the box's left edge.
        SpriteManager.drawSprite(g, (short) (this.itemIndex + (0x37b ^ 0x53b)), x - this.owner.width / (416 - 176 ^ 0xf2) + (0x5a ^ 0x53), y);
        int scroll = 0x125 ^ 0x125;
        // The selected row scrolls its text when it is wider than the row
        if (this.rowIndex == this.owner.selected && !this.owner.paused) {
            int textWidth;
            // Scrolls only when the label is wider than the panel width less half the row width
            // and 16.
            if ((textWidth = BitmapFont.smallFont.measureWidth(GameAssets.stringList[this.itemIndex])) > this.owner.panelWidth - (this.owner.width / (409 - 407) + (0x2d7 ^ 0x2c7))) {
                this.owner.scrollOffset += 387 - 385;
                // Past the end the offset drops to -20, and negatives draw as 0 below, so the
                // label rests at its start for 10 calls of 2 pixels before moving again.
                if (this.owner.scrollOffset > textWidth - (this.owner.width / (450 - 4 ^ 0x1bc) + (1022 - 992))) {
                    this.owner.scrollOffset = 674 - 694;
                }
            }
            scroll = this.owner.scrollOffset;
            if (this.owner.scrollOffset < 0) {
                scroll = 619 - 292 ^ 0x147;
            }
        }
        // The text clip starts 18 pixels in from the left edge and is 20 pixels narrower than the
        // row.
        g.setClip(x - this.owner.width / (970 - 968) + (0x160 ^ 0x172), y - this.owner.height / (397 - 354 ^ 0x29), this.owner.width - (813 - 793), this.owner.height);
        BitmapFont.smallFont.drawString(g, GameAssets.stringList[this.itemIndex], x - this.owner.width / (429 - 321 ^ 0x6e) + (400 - 46 ^ 0x170) - scroll, y - BitmapFont.smallFont.getRowHeight() / (952 - 950), 438 - 176 ^ 0x106);
    }

    /**
     * Returns its argument for 1 to 5 and 0 for any other value.
     */
    private static int getIconOffset(int value) {
        switch (value) {
            case 1:
                return 778 - 440 ^ 0x153;
            case 2:
                return 418 - 291 ^ 0x7d;
            case 3:
                return 0x3c7 ^ 0x3c4;
            case 4:
                return 0x1c1 ^ 0x1c5;
            case 5:
                return 882 - 877;
        }
        return 326 - 161 ^ 0xa5;
    }
}
