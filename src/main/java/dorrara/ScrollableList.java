/*
 * Soft-key menu that shows a vector of MenuItems as a framed, scrolling list with one highlighted
 * row, moved by keys, pointer taps and drags, and circled by animated sparkles. setItems, given a
 * non-empty vector, sizes the box from the labels and screen and resets selection and scroll; tick
 * and paint2 both read items, so it comes first. tick turns input into selected and targetScroll,
 * paint2 eases scrollOffset toward targetScroll and draws rows from scrollBase, and settleScroll
 * slides scrollBase up to viewY.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollableList extends SoftKeyMenu {
    public boolean selectable;
    public Vector items;
    /**
     * Index of the highlighted row, or -1 during a drag so that no row is highlighted.
     */
    public int selected;
    private int viewX;
    private int viewY;
    private int itemWidth;
    private int listHeight;
    /**
     * Screen y that rows are drawn from (plus 2); setItems starts it one row above the screen
     * bottom and settleScroll raises it to viewY.
     */
    private int scrollBase;
    /**
     * With scrollSaved, anchors a pointer drag: the offset shown when the press began.
     */
    private int savedScroll;
    private boolean scrollSaved;
    private int scrollVelocity;
    /**
     * Carries the fractional part of the scroll easing, in sixteenths, between frames.
     */
    private int scrollAccel;
    /**
     * Pixel offset the list is heading for; scrollOffset is the offset drawn, and both stay within
     * 0..maxScroll.
     */
    public int targetScroll;
    public int scrollOffset;
    public int maxScroll;
    public static int maxVisibleRows;
    private static int animTick;
    private int animPhase;
    private int iconOffset;
    private static final String[] stringTable;

    public ScrollableList() {
        this.savedScroll =  606 - 436 ^ 0xaa;
        this.scrollOffset = 0x263 ^ 0x263;
        this.maxScroll =  904 - 498 ^ 0x196;
        this.animPhase = 0x32 ^ 0x32;
        this.iconOffset =  307 - 307;
        // The index expression works out to 0, so the left command shows stringTable[0] and runs a
        // SelectionAction on this list; the right command reuses that same action object.
        this.leftCommand = new MenuItem(ScrollableList.stringTable[1025 - 987 ^ 0x34b ^ 0x36d], new SelectionAction(this));
        this.rightCommand = new MenuItem("", this.leftCommand.action);
        this.centerCommand = new MenuItem(ScrollableList.stringTable[1], new FlagResetter(this));
    }

    private static String trimLeading(final String s) {
        // Null becomes an empty string; the loop then strips leading characters with code 35 ('#')
        // or 32 (space), both index expressions being 0.
        if (s == null) {
            return "";
        }
        String result;
        for (result = s; result.length() > 0 && (result.charAt(105 - 27 ^ 0x4e) == (0x89 ^ 0xaa) || result.charAt(575 - 443 ^ 0x84) == (0x6a ^ 0x4a)); result = result.substring(1)) {
        	
        }
        return result;
    }

    public final void resetSelection() {
        if (this.items != null && this.items.size() != 0) {
            this.selected = 0;
            this.clampScroll();
        }
    }

    public final void selectRandom() {
        if (this.items != null && this.items.size() != 0) {
            this.selected = Game.random.nextInt(this.items.size());
            this.clampScroll();
        }
    }

    public final void refreshScroll() {
        this.clampScroll();
    }

    public void clampScroll() {
        // Keeps the selected row two rows below the top: with row height 20 and selected 5, 100 -
        // 40 = 60; rows 0 and 1, and -1, give negatives clamped to 0.
        this.targetScroll = this.selected * BaseScreen2.defaultHeight - (BaseScreen2.defaultHeight << 1);
        if (this.targetScroll < 0) {
            this.targetScroll = 0;
        }
        if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
        }
    }

    public final void setItems(Vector list, final int align) {
        // A null or empty list is ignored, leaving the previous items and layout in place.
        if (list != null && list.size() > 0) {
            this.items = list;
            this.itemWidth =  800 - 800 ^ 0x151 - 337;
            this.listHeight =  527 - 527 ^ 0x144 - 324;
            for (int idx =  0xf2 ^ 0xf2; idx < list.size(); ++idx) {
                final String s = ScrollableList.trimLeading(((MenuItem)list.elementAt(idx)).label);
                // Width is the widest trimmed label in altFonts[0] plus 32, held between 100 and
                // screenWidth - 10; on screens narrower than 110 the upper limit wins.
                final int w = BitmapFont.altFonts[ 542 - 542 ^ 0x131 - 305].measureWidth(s);
                if (w > this.itemWidth) {
                    this.itemWidth = w;
                }
            }
            this.itemWidth += 32;
            if (this.itemWidth < 100) {
                this.itemWidth = 100;
            }
            if (this.itemWidth > Game.screenWidth - 10) {
                this.itemWidth = Game.screenWidth - 10;
            }
            // Visible rows fit the screen height less 40, at least 1 and at most maxVisibleRows: a
            // 320-pixel screen, 20-pixel rows and 20 items give 14 rows, listHeight 286 and
            // maxScroll 120.
            int visible = (Game.screenHeight - 40) / BaseScreen2.defaultHeight;
            if (visible < 855 - 854) {
                visible = 1;
            }
            if (visible > ScrollableList.maxVisibleRows) {
                visible = ScrollableList.maxVisibleRows;
            }
            int size = list.size();
            if (size > visible) {
                size = visible;
            }
            this.listHeight = size * BaseScreen2.defaultHeight + 6;
            this.maxScroll = (this.items.size() - size) * BaseScreen2.defaultHeight;
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            // The box normally sits 27 pixels above the bottom; align 0 puts it left, 1 right, 2
            // centres it on both axes, any other value centres it horizontally only.
            this.viewY = Game.screenHeight - 27 - this.listHeight;
            if (align == 0) {
                this.viewX = 2;
            }
            else if (align == 1) {
                this.viewX = Game.screenWidth - this.itemWidth - 2;
            }
            else if (align == 2) {
                this.viewX = (Game.screenWidth >> 1) - (this.itemWidth >> 1);
                this.viewY = Game.screenHeight - this.listHeight >> 1;
            }
            else {
                this.viewX = (Game.screenWidth >> 1) - (this.itemWidth >> 1);
            }
            // Net shift is 0 on screens under 200 pixels tall and 10 pixels up otherwise; the box
            // never starts above y = 2.
            if (Game.screenHeight < 200) {
                this.viewY += 10;
            }
            this.viewY -= 10;
            if (this.viewY < 662 - 660) {
                this.viewY = 2;
            }
            this.scrollBase = Game.screenHeight - BaseScreen2.defaultHeight;
            // Evaluates to true, as 0x130 != 1; the following lines restart at row 0 with
            // scrolling at rest.
            this.selectable = ((0x177 ^ 0x69 ^ 0xe ^ 0x20) != (0x16c ^ 0x16d));
            this.selected =  539 - 539 ^ 0xd3 - 211;
            this.scrollOffset = 0;
            this.targetScroll = 0;
            this.scrollAccel =  284 - 284 ^ 0x60 - 96;
            this.scrollVelocity = 0;
            this.scrollSaved = ( 772 - 772 != 0);
            this.animPhase =  217 - 217 ^ 0x38c - 908;
            this.iconOffset = 0;
            if (Game.useTitleFont) {
                Game.onItemsSet();
            }
        }
    }

    private void moveSelection(final int delta) {
        if (this.items != null && this.items.size() != 0) {
            // Wraps at both ends: with 5 items, stepping back from 0 gives -1 and lands on 4,
            // stepping on from 4 lands on 0.
            this.selected += delta;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            if (this.selected > this.items.size() - (640 - 639 ^ 0x168 - 360)) {
                this.selected = 0;
            }
            this.clampScroll();
        }
    }

    public final void handleInput2() {
        // Key code 2 steps back one row and 8 steps forward; pointer input is handled after that.
        if (Game.isKeyPressed(2)) {
            this.moveSelection(-1);
        }
        else if (Game.isKeyPressed(8)) {
            this.moveSelection(1);
        }
        if (Game.pointerDown && Game.isPointerIn(this.viewX, this.viewY, this.itemWidth, this.listHeight)) {
            // On the first frame of a press, keep the drawn offset as the drag anchor and snap
            // scrollOffset to the target so hit-tests match what is shown.
            if (!this.scrollSaved) {
                this.savedScroll = this.scrollOffset;
                this.scrollSaved = ((0x33b ^ 0x17 ^ 0x179) != 0);
                this.scrollOffset = this.targetScroll;
            }
            final int top = this.scrollBase + 2;
            // Hit-test in list space: scroll plus pointer y minus the drawn top, divided by row
            // height, clamped to the last row.
            int row = (this.targetScroll + Game.pointerY - top) / BaseScreen2.defaultHeight;
            if (row < 0) {
                row = 0;
            }
            if (row > this.items.size() - 1) {
                row = this.items.size() - ( 522 - 521 ^ 0xc2 - 194);
            }
            this.selected = row;
            // Any vertical movement since the press makes it a drag: the list follows the pointer
            // from the anchor, clamped, and the highlight is cleared.
            if (Math.abs(Game.pressY - Game.pointerY) != 0) {
                this.targetScroll = this.savedScroll + (Game.pressY - Game.pointerY);
                if (this.targetScroll < 0) {
                    this.targetScroll = 0;
                }
                if (this.targetScroll > this.maxScroll) {
                    this.targetScroll = this.maxScroll;
                }
                this.selected = -1;
            }
        }
        if (Game.pointerReleased) {
            this.scrollSaved = false;
            if (Game.isPointerIn(this.viewX, this.viewY, this.itemWidth, this.listHeight)) {
                // Consumes the release inside the box, so super.handleInput below sees
                // pointerReleased as false.
                Game.pointerReleased = false;
                final int top = this.scrollBase + ( 547 - 545 ^ 0x22 - 34);
                int row = (this.targetScroll + Game.pointerY - top) / BaseScreen2.defaultHeight;
                if (row < 0) {
                    row = 0;
                }
                if (row > this.items.size() - 1) {
                    row = this.items.size() - ( 336 - 335 ^ 0x1 - 1);
                }
                // A tap needs at most 10 pixels of movement and a settled scroll; the tapped row
                // is then selected and the right command's action run.
                if (Math.abs(Game.pressY - Game.pointerY) <= 335 - 325 && this.scrollOffset == this.targetScroll) {
                    this.selected = row;
                    if (this.selected != -1 && this.rightCommand != null) {
                        this.rightCommand.action.run2();
                    }
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void tick() {
        this.handleInput2();
    }

    // Six sparkles run around the list border, twinkling as they move.
    private void drawStarfield(final Graphics g) {
        // Box matches the tiled background: 2 pixels outside the list, itemWidth + 4 wide and
        // listHeight + 5 tall; perimeter is twice their sum.
        ++ScrollableList.animTick;
        final int x = this.viewX - 2;
        final int y = this.viewY - 2;
        final int boxW = this.itemWidth + 4;
        final int boxH = this.listHeight + ( 306 - 301 ^ 0x184 - 388);
        final int perimeter = boxW + boxH << 1;
        final int[] palette = new int[6];
        palette[0] = 0xFFFFFF;
        palette[1] = 0xFF3333;
        palette[2] = 0xFF66CC;
        palette[3] = 0x33CCFF;
        palette[4] = 0xFFFFFF;
        palette[5] = 0x33FF66;
        final int[] colors = palette;
        for (int star = 0; star < 6; ++star) {
            // Star s starts s sixths of the way round and moves s + 2 pixels per draw; the second
            // modulo keeps pos non-negative. Positions run clockwise from the top-left: in a 104
            // by 100 box, pos 150 is on the right edge at (x + 103, y + 46).
            final int pos = ((ScrollableList.animTick * (star + 2) + star * perimeter / 6) % perimeter + perimeter) % perimeter;
            int sx;
            int sy;
            if (pos < boxW) {
                sx = x + pos;
                sy = y;
            }
            else if (pos < boxW + boxH) {
                sx = x + boxW - 1;
                sy = y + pos - boxW;
            }
            else if (pos < boxW + boxH + boxW) {
                sx = x + boxW - 1 - (pos - boxW - boxH);
                sy = y + boxH - 1;
            }
            else {
                sx = x;
                sy = y + boxH - 1 - (pos - boxW - boxH - boxW);
            }
            // Twinkle cycles 0..99; below 30 each channel is halved, the mask stopping bits
            // spilling into the next channel, and above 60 a quarter-bright outer ring is added.
            final int twinkle = (ScrollableList.animTick * 3 + star * 47) % 100;
            int color = colors[star % colors.length];
            if (twinkle < 30) {
                color = color >> 1 & 0x7F7F7F;
            }
            g.setColor(color);
            g.fillRect(sx - 1, sy - 1, 3, 3);
            g.drawLine(sx - 2, sy, sx - 2, sy);
            g.drawLine(sx + 2, sy, sx + 2, sy);
            g.drawLine(sx, sy - 2, sx, sy - 2);
            g.drawLine(sx, sy + 2, sx, sy + 2);
            g.drawLine(sx - 3, sy, sx - 3, sy);
            g.drawLine(sx + 3, sy, sx + 3, sy);
            g.drawLine(sx, sy - 3, sx, sy - 3);
            g.drawLine(sx, sy + 3, sx, sy + 3);
            if (twinkle > 60) {
                g.setColor(color >> 2 & 0x3F3F3F);
                g.drawLine(sx - 4, sy, sx - 4, sy);
                g.drawLine(sx + 4, sy, sx + 4, sy);
                g.drawLine(sx, sy - 4, sx, sy - 4);
                g.drawLine(sx, sy + 4, sx, sy + 4);
            }
        }
    }

    private void drawCursor(final Graphics g, final int rowY) {
        // Coordinates are in the row space translated by paint2; iconY is the middle of the row.
        final int iconY = rowY + (BaseScreen2.defaultHeight >> 1);
        if (GameAssets.shadowImage != null) {
            this.animPhase += 1;
            // Twelve-call cycle moving the icon sideways through offsets
            // 0,1,2,3,2,1,0,-1,-2,-3,-2,-1.
            final int phase = this.animPhase % 12;
            if (phase < 3) {
                this.iconOffset = phase;
            }
            else if (phase < 6) {
                this.iconOffset = 6 - phase;
            }
            else if (phase < 9) {
                this.iconOffset = 6 - phase;
            }
            else {
                this.iconOffset = phase - 12;
            }
            final int ix = this.iconOffset + (GameAssets.shadowImage.getWidth() >> 1);
            // mirrored icon, centred on (ix, iconY)
            g.drawRegion(GameAssets.shadowImage, 0, 0, GameAssets.shadowImage.getWidth(), GameAssets.shadowImage.getHeight(), 2, ix, iconY, 3);
        }
        else {
            // Without the image, a yellow triangle pointing right marks the row.
            g.setColor(0xFFFF00);
            g.fillTriangle(2, iconY - 4, 2, iconY + 4, 10, iconY);
        }
    }

    public final void paint2(final Graphics g) {
        Game.resetClip(g);
        // Eases by a quarter of the gap per frame in 1/16 fixed point, keeping the remainder in
        // scrollAccel: from 0 toward 60 it steps 15, then 11; with a gap of 1 it moves once every
        // 4 frames, so it lands exactly.
        if (this.scrollOffset != this.targetScroll) {
            this.scrollVelocity = this.targetScroll - this.scrollOffset << 2;
            this.scrollAccel += this.scrollVelocity;
            this.scrollOffset += this.scrollAccel >> 4;
            this.scrollAccel &= 0xF;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
            if (this.scrollOffset > this.maxScroll) {
                this.scrollOffset = this.maxScroll;
            }
        }
        GameAssets.drawTiledArea(g, this.viewX - 2, this.viewY - 2, this.itemWidth + 4, this.listHeight + 5);
        this.drawStarfield(g);
        // Clip limits rows to the list interior, inside the frame just drawn.
        g.setClip(this.viewX - 2, this.viewY, this.itemWidth + 5, this.listHeight + 3);
        // Origin moves to viewX + 5 and scrollBase + 2, so each row's y is idx times row height
        // minus scrollOffset, and rows outside the clip are cut off.
        g.translate(this.viewX + 5, this.scrollBase + 2);
        for (int idx = 0; idx < this.items.size(); ++idx) {
            BitmapFont font = BitmapFont.headerFont;
            final int y = idx * BaseScreen2.defaultHeight - this.scrollOffset;
            final int textY = y + 3;
            // Only the selected row gets the filled highlight, altFonts[0] and the animated
            // cursor; -1 highlights nothing.
            final int highlight = this.selected != -1 && idx == this.selected ? 1 : 0;
            if (highlight != 0) {
                g.setColor(0x8885);
                g.fillRect(-3, y, this.itemWidth - 4, BaseScreen2.defaultHeight);
                g.setColor(0x8885);
                g.drawRect(-3, y, this.itemWidth - 5, BaseScreen2.defaultHeight - 1);
                font = BitmapFont.altFonts[0];
                this.drawCursor(g, y);
            }
            final String s = ScrollableList.trimLeading(((MenuItem)this.items.elementAt(idx)).label);
            int textX;
            if (GameAssets.shadowImage != null) {
                // Text starts 2 pixels past the cursor image width, or at 20 without it;
                // useTitleFont overrides the per-row font.
                textX = GameAssets.shadowImage.getWidth() + ( 288 - 286 ^ 0x228 - 552);
            }
            else {
                textX = 20;
            }
            if (Game.useTitleFont) {
                BitmapFont.titleFont.drawString(g, s, textX, textY, 0);
            }
            else {
                font.drawString(g, s, textX, textY, 0);
            }
        }
        // super.paint runs with this translation and clip still applied.
        super.paint(g);
    }

    public final void settleScroll() {
        // Moves scrollBase half the remaining distance toward viewY per call, at least 1 pixel,
        // then pins it: from 300 toward 100 it goes 200, 150, 125, 113.
        if (this.scrollBase > this.viewY) {
            int step = this.scrollBase - this.viewY >> 1;
            if (step < 1) {
                step = 1;
            }
            this.scrollBase -= step;
        }
        if (this.scrollBase < this.viewY) {
            this.scrollBase = this.viewY;
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int levelFor(final int active) {
        int level;
        switch (active) {
            case 1: {
                level = 1;
                break;
            }
            case 2: {
                level = 2;
                break;
            }
            case 3: {
                level = 3;
                break;
            }
            case 4: {
                level = 4;
                break;
            }
            case 5: {
                level = 5;
                break;
            }
            default: {
                level = 0;
                break;
            }
        }
        return level;
    }

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String source, final int key, final String[] table, int offset) {
        final char[] chars = source.toCharArray();
        // Same scheme as KeyAction's decoder with another mask set: XOR with key ^ the mask for
        // the position mod 7, then split into interned strings.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 0x92A7;
                    break;
                }
                case 1: {
                    mask = 0x4560;
                    break;
                }
                case 2: {
                    mask = 0xD979;
                    break;
                }
                case 3: {
                    mask = 0x7850;
                    break;
                }
                case 4: {
                    mask = 0x4131;
                    break;
                }
                case 5: {
                    mask = 0x8A18;
                    break;
                }
                default: {
                    mask = 0x3362;
                    break;
                }
            }
            chars[i] ^= key ^ mask;
        }
        int i = 0;
        int t = offset;
        while (i < chars.length) {
            final int n = chars[i];
            table[t] = new String(chars, ++i, n).intern();
            i += n;
            ++t;
        }
    }
    
    static {
        // Runs once on class load, before any constructor, filling the two labels the constructor
        // reads; maxVisibleRows becomes 99.
        decodeStrings("", 0x6d5d, stringTable = new String[2], 0);
        Blank.fill(stringTable);
        int bits = 0x4843b90;
        ScrollableList.maxVisibleRows = 953 - 854;
        ScrollableList.animTick = 0;
    }
}
