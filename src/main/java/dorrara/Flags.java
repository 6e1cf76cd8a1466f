/*
 * Draws an on-screen keypad in a band taken from the bottom of the game screen and turns taps on
 * it into key events on Game.canvas. The constructor takes the band from Game.screenHeight and
 * sets up two layouts: a 4x2 key strip whose cells map to keyCodes, and a 4x3 grid whose active
 * label set follows TextField.caseMode. update() reads and clears Game's pointer flags and
 * switches between the layouts through the static useTouchLayout flag. paint() draws whichever
 * layout that flag picks and highlights the cell held in selected, which update() sets on press
 * and resets on release.
 */
package dorrara;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Flags
{
    private int marginX;
    private int top;
    private int width;
    private int height;
    /**
     * Size of one cell in the 4x2 strip; left, originY, rowHeight and colWidth below describe the
     * 4x3 grid over the same band.
     */
    private int keyWidth;
    private int keyHeight;
    private int left;
    private int originY;
    private int rowHeight;
    private int colWidth;
    private int columns;
    private int rows;
    private int gridColumns;
    private int gridRows;
    private String[] labels;
    private String[] labelsA;
    private String[] labelsB;
    private String[] labelsC;
    private String[] activeLabels;
    private byte[] keyCodes;
    /**
     * Index of the pressed cell, row * columns + column, or -1 when no cell is held; paint() uses
     * it for the highlight.
     */
    private int selected = -1;
    public static boolean useTouchLayout;
    /**
     * Set while the strip's mode cell (index 2) is held; the release then decides between a long
     * and a short press.
     */
    private static boolean holdPending;
    /**
     * Press time of the mode cell in hundredths of a second, to match the
     * System.currentTimeMillis() / 10 values compared against it.
     */
    private long holdStartTime;
    public static SpriteSheet3 icons;
    private static final String[] STRINGS = new String[36];

    static {
        decodeStrings("", 0x6BB5, STRINGS, 0);
        Blank.fill(STRINGS);
        int filler = 0x5F1141F9;
        useTouchLayout = false;
        holdPending = false;
    }

    /**
     * Sets fields only when Game.touchSupported is true; on other devices every layout field stays
     * zero or null, so update() and paint() rely on this branch having run.
     */
    public Flags()
    {
        if (Game.touchSupported) {
            Game.fullScreen = false;
            // Reserves two sixths of the screen height, rounded down per sixth: with a height of
            // 320, 320 / 6 = 53, shifted left gives 106, leaving 214 for the game.
            this.height = Game.screenHeight / 6 << 1;
            Game.screenHeight -= this.height;
            this.marginX = 0;
            this.top = Game.screenHeight;
            this.width = Game.screenWidth;
            this.keyWidth = this.width / 4;
            this.keyHeight = this.height / 2;
            this.left = 0;
            this.originY = this.top;
            this.rowHeight = this.height / 3;
            this.colWidth = this.width / 4;
            this.columns = 4;
            this.rows = 2;
            this.gridColumns = 4;
            this.gridRows = 3;
            this.labels = new String[] { STRINGS[0], STRINGS[1], STRINGS[2], STRINGS[0],
                    STRINGS[3], STRINGS[4], STRINGS[5], STRINGS[6] };
            this.labelsA = new String[] { STRINGS[7], STRINGS[8], STRINGS[9], STRINGS[10],
                    STRINGS[11], STRINGS[12], STRINGS[13], STRINGS[14],
                    STRINGS[15], STRINGS[16], STRINGS[17], STRINGS[18] };
            this.labelsB = new String[] { STRINGS[7], STRINGS[19], STRINGS[20], STRINGS[10],
                    STRINGS[21], STRINGS[22], STRINGS[23], STRINGS[14],
                    STRINGS[24], STRINGS[25], STRINGS[26], STRINGS[18] };
            this.labelsC = new String[] { STRINGS[27], STRINGS[28], STRINGS[29], STRINGS[10],
                    STRINGS[30], STRINGS[31], STRINGS[32], STRINGS[14],
                    STRINGS[33], STRINGS[34], STRINGS[35], STRINGS[18] };
            // One code per strip cell in row-major order; the zero at index 2 is never sent
            // because update() handles that cell as the mode key.
            this.keyCodes = new byte[] { -6, -1, 0, -7, -3, -2, -4, -5 };
            this.holdStartTime = -1L;
            // Picks the first label set from the current case mode so activeLabels is ready before
            // paint() draws the grid.
            this.selectLabels();
        }
    }

    /**
     * Called once per frame; each branch clears Game.pointerPressed and Game.pointerReleased once
     * it has used them, so a single tap is not handled again on the next frame.
     */
    public final void update() {
        if (useTouchLayout) {
            if (Game.isPointerIn(this.left, this.originY, this.width, this.height)) {
                if (Game.pointerPressed) {
                    int column = (Game.pointerX - this.left) / this.colWidth;
                    // Cell index from the tap position: with rowHeight 35 and colWidth 60, a tap
                    // at (130, originY + 40) gives row 1 and column 2, so index 6.
                    this.selected = (Game.pointerY - this.originY) / this.rowHeight * this.gridColumns + column;
                    int idx;
                    if ((idx = this.selected) % 4 != 3) {
                        // When the carousel screen is showing with no dialog, no selectable popup
                        // and an inactive input field, a digit tap only activates and clears that
                        // field instead of sending a key.
                        if (Game.currentScreen == CarouselScreen.instance && Game.activeDialog == null && !Game.popupMenu.selectable
                                && !CarouselScreen.instance.inputField.active) {
                            CarouselScreen.instance.inputField.active = true;
                            CarouselScreen.instance.inputField.setText("");
                        } else {
                            // the three left columns send the digit keys '1'..'9'
                            Game.canvas.keyPressed(idx + 49 - idx / 4);
                        }
                    } else {
                        // Only indices 3, 7 and 11 reach this switch, because every other index
                        // leaves a remainder other than 3 when divided by 4.
                        switch (idx) {
                            case 3:
                                if (Game.currentScreen == CarouselScreen.instance && CarouselScreen.instance.inputField.active) {
                                    CarouselScreen.instance.submitInput();
                                    break;
                                }
                                // The right command runs only when its label equals STRINGS[10],
                                // which is also the label of this grid cell in all three label
                                // sets.
                                if (Game.currentScreen.rightCommand != null
                                        && Game.currentScreen.rightCommand.label.equals(STRINGS[10])) {
                                    Game.currentScreen.rightCommand.action.run2();
                                }
                                break;
                            case 7:
                            case 9:
                                // Returns to the key strip; the next paint() draws the strip
                                // again.
                                useTouchLayout = false;
                                break;
                            case 10:
                                Game.canvas.keyPressed(Canvas.KEY_NUM0);
                                break;
                            case 11:
                                Game.canvas.keyPressed(Canvas.KEY_NUM0);
                                break;
                            default:
                                break;
                        }
                    }
                    Game.pointerPressed = false;
                    Game.pointerReleased = false;
                }
                // Grid taps send no keyReleased; a release only clears the highlight.
                if (Game.pointerReleased && this.selected != -1) {
                    this.selected = -1;
                    Game.pointerReleased = false;
                }
            }
            return;
        }
        // mode key: held longer than 400 ms refreshes the labels, a short tap opens the touch grid
        if (holdPending && Game.pointerReleased) {
            holdPending = false;
            if (System.currentTimeMillis() / 10L - this.holdStartTime > 40L) {
                TextField.resetKeyState();
                this.selectLabels();
            } else {
                this.selected = -1;
                useTouchLayout = true;
            }
        }
        if (Game.isPointerIn(0, this.top, this.width, this.height)) {
            if (Game.pointerPressed) {
                int column = Game.pointerX / this.keyWidth;
                // Same row-major scheme on the 4x2 strip: with keyWidth 60 and keyHeight 53, a tap
                // at (130, top + 60) gives column 2 and row 1, so index 6 and keyCodes[6].
                this.selected = (Game.pointerY - this.top) / this.keyHeight * this.columns + column;
                int idx = this.selected;
                if (idx == 2) {
                    this.holdStartTime = System.currentTimeMillis() / 10L;
                    holdPending = true;
                } else {
                    Game.canvas.keyPressed(this.keyCodes[idx]);
                }
                Game.pointerPressed = false;
                Game.pointerReleased = false;
            }
            if (Game.pointerReleased && this.selected != -1) {
                int idx = this.selected;
                // Pairs each forwarded press with its release; the mode cell is skipped because
                // its press was never sent.
                if (idx != 2 && idx < this.keyCodes.length) {
                    Game.canvas.keyReleased(this.keyCodes[idx]);
                }
                this.selected = -1;
                Game.pointerReleased = false;
            }
        }
    }

    /**
     * caseMode 0 and 1 share labelsA; a value outside 0 to 3 leaves activeLabels as it was, which
     * is null if no earlier call set it.
     */
    private void selectLabels() {
        switch (TextField.caseMode) {
            case 0:
            case 1:
                this.activeLabels = this.labelsA;
                return;
            case 2:
                this.activeLabels = this.labelsB;
                return;
            case 3:
                this.activeLabels = this.labelsC;
                break;
            default:
                break;
        }
    }

    public final void paint(Graphics graphics) {
        // Undoes any translation left by earlier drawing so the keypad coordinates below are
        // absolute screen positions.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        if (useTouchLayout) {
            graphics.setClip(this.left, this.originY, this.width, this.height);
            graphics.setColor(0xE5F4FB);
            graphics.fillRect(this.left, this.originY, this.width, this.height);
            graphics.setColor(1);
            graphics.drawRect(this.left, this.originY, this.width - 1, this.height - 1);
            for (int i = 1; i < this.gridColumns; i++) {
                graphics.fillRect(this.left + i * this.colWidth, this.originY, 1, this.height);
            }
            for (int i = 1; i < this.gridRows; i++) {
                graphics.fillRect(this.left, this.originY + i * this.rowHeight, this.width, 1);
            }
            // Each cell is clipped to its own area, extended 5 pixels upward because labels are
            // drawn 5 pixels above the cell centre; the loop bound works for activeLabels too
            // since all three sets hold 12 entries.
            for (int i = 0; i < this.labelsB.length; i++) {
                graphics.setClip(this.left + i % this.gridColumns * this.colWidth,
                        this.originY + i / this.gridColumns * this.rowHeight - 5, this.colWidth, this.rowHeight + 5);
                if (this.selected == i) {
                    graphics.setColor(0xFBFC8A);
                    graphics.fillRect(this.left + i % this.gridColumns * this.colWidth + 1,
                            this.originY + i / this.gridColumns * this.rowHeight + 1, this.colWidth - 2, this.rowHeight - 2);
                }
                BitmapFont.defaultFont.drawString(graphics, this.activeLabels[i],
                        this.left + i % this.gridColumns * this.colWidth + this.colWidth / 2,
                        this.originY + i / this.gridColumns * this.rowHeight - 5 + this.rowHeight / 2, 2);
            }
            return;
        }
        // The strip branch below draws some labels as frames from icons, so icons must be assigned
        // before the strip is painted.
        graphics.setClip(0, this.top, this.width, this.height);
        graphics.setColor(0xE5F4FB);
        graphics.fillRect(0, this.top, this.width, this.height);
        graphics.setColor(1);
        graphics.drawRect(0, this.top, this.width - 1, this.height - 1);
        for (int i = 1; i < this.columns; i++) {
            graphics.fillRect(i * this.keyWidth, this.top, 1, this.height);
        }
        for (int i = 1; i < this.rows; i++) {
            graphics.fillRect(0, this.top + i * this.keyHeight, this.width, 1);
        }
        for (int i = 0; i < this.labels.length; i++) {
            if (this.selected == i) {
                graphics.setColor(0xFBFC8A);
                graphics.fillRect(i % this.columns * this.keyWidth + 1, this.top + i / this.columns * this.keyHeight + 1,
                        this.keyWidth - 2, this.keyHeight - 2);
            }
            // The mode cell shows the title of the current TextField.caseMode instead of its own
            // label, so the mode cell's caption follows the case mode.
            if (this.labels[i].equals(STRINGS[2])) {
                BitmapFont.defaultFont.drawString(graphics, TextField.MODE_TITLES[TextField.caseMode],
                        i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight - 5 + this.keyHeight / 2, 2);
            } else if (this.labels[i].equals(STRINGS[1])) {
                icons.drawFrame(0, i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight + this.keyHeight / 2, 4, 3, graphics);
            } else if (this.labels[i].equals(STRINGS[4])) {
                icons.drawFrame(0, i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight + this.keyHeight / 2, 7, 3, graphics);
            } else if (this.labels[i].equals(STRINGS[3])) {
                icons.drawFrame(0, i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight + this.keyHeight / 2, 0, 3, graphics);
            } else if (this.labels[i].equals(STRINGS[5])) {
                icons.drawFrame(0, i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight + this.keyHeight / 2, 2, 3, graphics);
            } else {
                BitmapFont.defaultFont.drawString(graphics, this.labels[i],
                        i % this.columns * this.keyWidth + this.keyWidth / 2,
                        this.top + i / this.columns * this.keyHeight - 5 + this.keyHeight / 2, 2);
            }
        }
    }

    /**
     * Returns 1 to 5 unchanged and maps every other value, including negatives, to 0.
     */
    private static int normalizeMode(int mode) {
        switch (mode) {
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

    // XOR-decodes a block of length-prefixed strings into out, starting at offset
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        // Each char is XORed with key ^ mask, where mask cycles through seven fixed values by
        // position; an empty data string writes nothing into out.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xD44F;
                    break;
                case 1:
                    mask = 0x24A7;
                    break;
                case 2:
                    mask = 0x7AED;
                    break;
                case 3:
                    mask = 0xA524;
                    break;
                case 4:
                    mask = 0x94EE;
                    break;
                case 5:
                    mask = 0x7379;
                    break;
                default:
                    mask = 0x30DE;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // The decoded chars form records of one length char followed by that many chars; each
        // record becomes one interned string in the next slot of out, so out needs a slot for
        // every record from offset on.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
