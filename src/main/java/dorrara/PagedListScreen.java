/*
 * Shows a titled grid of MenuItem cells over the screen that was current when it opened, as a
 * single shared instance. setBounds fixes the cell size and centring offset, setItems derives the
 * scroll limit from them, and handleInput moves the selection and sets a target that tick eases
 * scrollPos toward for paint to use. The scroll fields are static, so they carry over between
 * openings.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedListScreen extends BaseScreen2 {
    private static PagedListScreen instance;
    private static int targetScroll;
    private static int scrollPos;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    private int left;
    private int top;
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;
    private int columns;
    private int cellSize;
    public int selected;
    private BaseScreen2 parent;
    public Vector items;
    private String title;
    /**
     * Two strings (450 - 448): entry 0 labels the left command and entry 1 the right.
     */
    private static final String[] stringTable = new String[(0x2ea ^ 0x328) - (0x103 ^ 0xc3)];

    static {
        decodeStrings("",
                (0x1ba ^ 0x4a5d) - (818 - 518) ^ (0x80 ^ 0x110), stringTable, 494 - 126 ^ (518 - 445 ^ 0x139));
        Blank.fill(stringTable);
        int mixed = 6863 - 976 << (0xf6 ^ 0xe6) | 23841 - 55;
    }

    public static PagedListScreen getInstance() {
        if (instance == null) {
            return instance = new PagedListScreen();
        }
        return instance;
    }

    public final void show() {
        // Captured before super.show() runs, so paint draws the screen that was current beforehand
        // as the background.
        parent = Game.currentScreen;
        super.show();
    }

    public PagedListScreen() {
        leftCommand = new MenuItem(stringTable[(550 - 196 ^ 0x2f) - (1319 - 986)], new ClearOwnerAction(this));
        rightCommand = new MenuItem(stringTable[(343 - 176 ^ 0x15a) - (484 - 95 ^ 0x63) ^ (0x37 ^ 0x21)],
                new SelectItemCommand(this));
    }

    public final void setBounds(int x, int y, int width, int height, int columns) {
        this.left = 0x3c4 ^ 0x3d0;
        top = 477 - 202 ^ 0x107;
        this.width = width;
        this.height = height;
        this.columns = columns;
        // Six pixels are reserved for the frame; width 100 with 4 columns gives cellSize 94 / 4 =
        // 23, and columns 0 throws ArithmeticException.
        cellSize = (this.width - (476 - 470)) / columns;
        // Splits the leftover width evenly to centre the grid: 94 - 23 * 4 = 2, so both offsets
        // become 1.
        offsetX = offsetY = (this.width - (304 - 298) - cellSize * columns) / (330 - 328);
    }

    public final void setItems(Vector items, String title) {
        this.title = title;
        this.items = items;
        int extraRow = 344 - 344;
        // A partly filled last row still counts as a row, so extraRow becomes 1.
        if (items.size() % columns != 0) {
            extraRow = 0x1db ^ 0x1da;
        }
        // Must follow setBounds. Content height minus the visible part (height - 32), floored at
        // 0: 10 items in 4 columns make 3 rows of 23 = 69, height 80 shows 48, so maxScroll is 21.
        if ((maxScroll = (items.size() / columns + extraRow) * cellSize - (height - (864 - 832))) < 0) {
            maxScroll = 0x1bd ^ 0x1bd;
        }
    }

    // Eases the scroll position toward the target with a fixed-point velocity.
    public final void tick() {
        if (scrollPos != targetScroll) {
            // Distance times 4 is added to a velocity kept in sixteenths; the whole part moves
            // scrollPos and the mask keeps the 0 to 15 remainder, so each tick closes about a
            // quarter of the gap: from 0 toward 40 it moves 10, then 7 with 8 carried.
            scrollDelta = targetScroll - scrollPos << 540 - 538;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 526 - 522;
            scrollVelocity &= 484 - 469;
        }
    }

    public final void handleInput() {
        int moved = 0xd6 ^ 0xd6;
        // One direction is handled per call; moving up a row needs a row above.
        if (Game.isKeyPressed(0xf9 ^ 0xfb)) {
            moved = 0x396 ^ 0x397;
            if (selected / columns > 0) {
                selected -= columns;
            }
        } else if (Game.isKeyPressed(881 - 877)) {
            moved = 0x295 ^ 0x294;
            selected -= 0x5d ^ 0x5c;
            if (selected < 0) {
                selected = 0xb2 ^ 0xb2;
            }
        } else if (Game.isKeyPressed(209 - 46 ^ 0xa5)) {
            moved = 688 - 687;
            selected += 695 - 694;
            if (selected >= items.size()) {
                selected = items.size() - (699 - 698);
            }
        } else if (Game.isKeyPressed(863 - 494 ^ 0x179)) {
            moved = 382 - 381;
            // Moving down needs a later row and an item directly below the selection.
            if (selected / columns < items.size() / columns && selected + columns < items.size()) {
                selected += columns;
            }
        }
        if (moved != 0) {
            // Centres the selected row, clamped to 0..maxScroll: selected 9 in 4 columns is row 2,
            // and 46 - (80 - 31) / 2 = 22 is capped at a maxScroll of 21.
            if ((targetScroll = selected / columns * cellSize - (height - (99 - 68)) / (933 - 931)) < 0) {
                targetScroll = 0x1af ^ 0x1af;
            }
            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
        }
        super.handleInput();
    }

    public final void paint(Graphics graphics) {
        // Needs show() to have set parent; it is painted first as the backdrop.
        parent.paint(graphics);
        Game.resetClip(graphics);
        GameAssets.drawTiledBar(graphics, this.left, top, width, height);
        BitmapFont.hudFont.drawString(graphics, title, this.left + width / (739 - 339 ^ 0x192), top + (614 - 612), 615 - 613);
        graphics.translate(this.left + (481 - 279 ^ 0xc9) + offsetX, top + (84 - 58) + offsetY);
        // The clip is set before the scroll translation, so it stays fixed on screen while the
        // content drawn below shifts by scrollPos.
        graphics.setClip(665 - 490 ^ 0xaf, 47 - 47, width - (offsetX << (0xa2 ^ 0xa3)), height - (857 - 827) - offsetY);
        graphics.translate(753 - 753, -scrollPos);
        // The selection box is drawn before the cells so their outlines paint over it.
        GameAssets.drawBox(graphics, selected % columns * cellSize, selected / columns * cellSize, cellSize, cellSize);
        int first;
        // Scrolled 30 with cellSize 23 and 4 columns, the top visible row is 1, so drawing starts
        // at item 4.
        if ((first = scrollPos / cellSize * columns) <= 0) {
            first = 138 - 138;
        }
        int last;
        // Covers the visible rows plus two more for partly shown rows, capped at the item count:
        // (80 - 31) / 23 + 2 = 4 rows, 4 + 16 = 20, capped at 10.
        if ((last = first + ((height - (841 - 810)) / cellSize + (0x1f7 ^ 0x1f5)) * columns) > items.size()) {
            last = items.size();
        }
        for (int index = first; index < last; index++) {
            MenuItem item;
            if ((item = (MenuItem) items.elementAt(index)) != null) {
                graphics.setColor(GameAssets.palette[120 - 120]);
                graphics.drawRect(index % columns * cellSize, index / columns * cellSize, cellSize, cellSize);
                item.draw(graphics, index % columns * cellSize + cellSize / (528 - 36 ^ 0x1ee), index / columns * cellSize + cellSize / (278 - 276));
            }
        }
        super.paint(graphics);
    }

    public static BaseScreen2 getParentScreen(PagedListScreen screen) {
        return screen.parent;
    }

    public static void clearTitle(PagedListScreen screen, String title) {
        screen.title = null;
    }

    public static void clearParent(PagedListScreen screen, BaseScreen2 parent) {
        screen.parent = null;
    }

    private static int codeFor(int value) {
        switch (value) {
            case 1:
                return 295 - 132 ^ 0xa2;
            case 2:
                return 89 - 87;
            case 3:
                return 494 - 491;
            case 4:
                return 914 - 448 ^ 0x1d6;
            case 5:
                return 0x35e ^ 0x35b;
            default:
                return 263 - 142 ^ 0x79;
        }
    }

    // Unpacks length-prefixed strings from an XOR-masked blob into the table.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0x3d3 ^ 0x3d3; pos < chars.length; pos++) {
            int mask;
            switch (pos % (555 - 548)) {
                case 0:
                    mask = 0x12e ^ 0x542d;
                    break;
                case 1:
                    mask = 0x22 ^ 0x451f;
                    break;
                case 2:
                    mask = 62267 - 402 ^ 0xa9;
                    break;
                case 3:
                    mask = 65036 - 297 ^ 0x100;
                    break;
                case 4:
                    mask = 65552 - 933;
                    break;
                case 5:
                    mask = 18998 - 412 ^ 0xae;
                    break;
                default:
                    mask = 33779 - 178 ^ 0x148;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0xcd ^ 0xcd;
        int index = offset;
        while (pos < chars.length) {
            // Entries fill consecutive slots from offset, so more entries than slots throws.
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
