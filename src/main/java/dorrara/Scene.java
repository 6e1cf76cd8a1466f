/*
 * Runs a character-setup screen that edits a preview Walker and a text field, and sends the chosen
 * appearance to the server. A static grid of Cell presets, indexed by row and the static column,
 * supplies the walker's fields. Keys move a five-line focus cursor and change the value on the
 * focused line. When a key changes the sprite, canHandle copies the selected cell into the walker
 * and sends a packet. paint draws the world backdrop, five labelled values, the preview walker and
 * the text field, and tick advances the field and walker.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Scene extends BaseScreen2 {
    /**
     * Lazily created singleton; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    public static Scene instance;

    public Walker walker;
    private int focusRow;

    /**
     * Static, so the selected column persists across Scene instances; it indexes both cells[row]
     * and titles.
     */
    public static int column;
    /**
     * Toggles between 0 and 1 and picks the entry from GameCanvas2.symbols shown on the last value
     * line.
     */
    public static int index;
    public int row;

    /**
     * Five rows by two columns of presets, built in the static block once strings has been filled.
     */
    public static final Cell[][] cells;
    /**
     * Six labels indexed by the selected cell's style, so style must stay in 0..5.
     */
    private static String[] names;
    /**
     * Two labels matching the two columns of cells.
     */
    private static String[] titles;

    public TextField textField;

    /**
     * Shared text table; initStrings fills slots from its offset onward and later code reads fixed
     * slots from it.
     */
    private static final String[] strings = new String[291];

    /**
     * Sends the current appearance packet before the base class shows the screen.
     */
    public final void show() {
        requestAvatar();
        super.show();
    }

    /**
     * Places the text field relative to screen centre; the constructor calls this so the field
     * starts there.
     */
    public final void hide() {
        textField.x = Game.centerX - 28;
        textField.y = Game.centerY - 24;
    }

    public static Scene getInstance() {
        if (instance == null) {
            instance = new Scene();
        }
        return instance;
    }

    public Scene() {
        walker = new Walker();
        textField = new TextField(this);

        textField.width = 80;
        textField.height = BaseScreen2.defaultHeight + 2;
        textField.active = true;
        textField.setInputMode(3);
        walker.state = (byte)0;
        row = 0;
        walker.id = (short)-1;
        // Seeds the walker from cells[0][column] with the same five copies as refreshCell.
        walker.style = cells[row][column].style;
        walker.head = cells[row][column].head;
        walker.body = cells[row][column].body;
        walker.overlayType = cells[row][column].overlayType;
        walker.overlayLevel = cells[row][column].overlayLevel;
        // Left and centre soft commands run the name-submit and dispose tasks with this screen.
        leftCommand = new MenuItem(strings[25], new SubmitNameTask(this));
        new MenuItem(strings[30], new ProcessTickTask(this));
        centerCommand = new MenuItem(strings[27], new DisposeTask(this));
        hide();
    }

    /**
     * Copies the selected cell's style, head, body and overlay fields into the preview walker
     * without sending a packet.
     */
    private void refreshCell() {
        walker.style = cells[row][column].style;
        walker.head = cells[row][column].head;
        walker.body = cells[row][column].body;
        walker.overlayType = cells[row][column].overlayType;
        walker.overlayLevel = cells[row][column].overlayLevel;
    }

    /**
     * Sends opcode 0 with the walker's overlay type, level and grade, the grade narrowed to a
     * byte.
     */
    private void requestAvatar() {
        PacketSender.getInstance().sendFourBytes(0, walker.overlayType, walker.overlayLevel, (byte) walker.overlayGrade);
    }

    /**
     * Applies focus moves and edits for key codes -1 to -4, then returns whatever the base class
     * returns for the same key.
     */
    public final boolean canHandle(int keyCode) {
        boolean spriteChanged = false;
        if (focusRow == 0) {
            textField.handleKey(keyCode);
        }
        if (keyCode == -2) {
            focusRow += 1;
            if (focusRow > 4) {
                focusRow = 0;
            }
            if (focusRow == 0) {
                textField.active = true;
            } else
                textField.active = false;
        }
        if (keyCode == -1) {
            focusRow -= 1;
            if (focusRow < 0) {
                focusRow = 4;
            }
            if (focusRow == 0 ) {
                textField.active = true;
            } else
                textField.active = false;
        }
        if (keyCode == -3) {
            if (focusRow == 1) {

                // Row wraps within cells.length; the walker is refreshed and a packet is sent
                // further down.
                row += 1;
                if (row >= cells.length) {
                    row = 0;
                }
                spriteChanged = true;
            }
            if (focusRow == 2) {
                // Column advances and wraps to 0, and the walker is refreshed with no packet sent.
                column = column == cells[row].length - 1 ? 0 : column + 1;
                refreshCell();
            }
            if (focusRow == 3) {
                // Steps style down by 2 and wraps a negative value by adding 4: 1 becomes 3, and 0
                // becomes 2.
                cells[row][column].style -= 2;
                if (cells[row][column].style < 0) {
                    cells[row][column].style = (byte)(4 + cells[row][column].style);
                }
                spriteChanged = true;
            }
            if (focusRow == 4) {
                // Index toggles within 0..1.
                index -= 1;
                if (index < 0) {
                    index = 1;
                }
            }
        }
        if (keyCode == -4) {
            if (focusRow == 1) {
                row -= 1;
                if (row < 0) {
                    row = cells.length - 1;
                }
                spriteChanged = true;
            }
            if (focusRow == 2) {
                // With two columns this toggles between 0 and 1.
                column = column == 0 ? cells[row].length - 1 : 0;
                refreshCell();
            }
            if (focusRow == 3) {
                cells[row][column].style += 2;
                // Stepping up keeps parity and wraps past 5 with modulo 2: 4 becomes 0, and 5
                // becomes 1.
                if (cells[row][column].style > 5) {
                    cells[row][column].style = (byte)(cells[row][column].style % 2);
                }
                spriteChanged = true;
            }
            if (focusRow == 4) {
                index += 1;
                if (index > 1) {
                    index = 0;
                }
            }
        }
        // Set only by row and style edits; it re-copies the cell and sends the new appearance.
        if (spriteChanged) {
            walker.head = cells[row][column].head;
            walker.body = cells[row][column].body;
            walker.style = cells[row][column].style;
            walker.overlayType = cells[row][column].overlayType;
            walker.overlayLevel = cells[row][column].overlayLevel;
            requestAvatar();
        }
        return super.canHandle(keyCode);
    }

    public final void paint(Graphics graphics) {
        MenuScreen4.getInstance();
        MenuScreen4.paintWorld(graphics);
        Game.resetClip(graphics);
        int i = Game.centerX - 53;
        int j = Game.centerY - 20;
        GameAssets.drawSpriteLeftFrame(graphics, Game.centerX - 75, Game.centerY - 60);
        // The cursor markers show for 15 of every 20 frames, aligned to the focused line's
        // 17-pixel row.
        if (Game.frameCounter % 20 > 4) {
            BitmapFont.altFonts[0].drawString(graphics, strings[28], Game.centerX - 60, j + focusRow * 17 - 1, 0);
            BitmapFont.altFonts[0].drawString(graphics, strings[28], Game.centerX + 57, j + focusRow * 17 - 1, 0);
        }
        BitmapFont.altFonts[0].drawString(graphics, strings[29], i, j, 0);
        j += 17;
        BitmapFont.altFonts[0].drawString(graphics, strings[30] + cells[row][column].name, i, j, 0);
        j += 17;
        BitmapFont.altFonts[0].drawString(graphics, strings[31] + titles[column], i, j, 0);
        j += 17;
        // Looks up the style label, so style must be a valid index into names.
        BitmapFont.altFonts[0].drawString(graphics, strings[32] + names[cells[row][column].style], i, j, 0);
        j += 17;
        BitmapFont.altFonts[0].drawString(graphics, strings[33] + GameCanvas2.symbols[index], i, j, 0);
        j += 17;
        BitmapFont.altFonts[0].drawString(graphics, strings[34] + cells[row][column].kind, i, j, 0);
        walker.paint(graphics, (short)Game.centerX, (short)(Game.centerY - 30));
        // Draws the overlay only when its type and level are set and an image is loaded, one pixel
        // lower on walker frame 1.
        if (walker.overlayType != -1 && walker.overlayLevel != -1 && walker.overlayImage != null) {
            int k;
            if (walker.frame == 1) {
                k = 1;
            } else
                k = 0;
            graphics.drawImage(walker.overlayImage, Game.centerX + walker.overlayX, Game.centerY - 30 + walker.overlayY + k, 0);
        }
        textField.paint(graphics);
        // Restores the full-screen clip before the base class paints its commands.
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        super.paint(graphics);
    }

    /**
     * Maps 1 through 5 to themselves and any other value, including 0 and negatives, to 0.
     */
    private static int scaleFor(int value) {
        switch (value) {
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

    /**
     * Updates the text field and walker each tick before the base class tick.
     */
    public final void tick() {
        textField.update();
        walker.update();
        super.tick();
    }

    // Decodes the packed literal into length-prefixed strings stored from the given offset.
    private static void initStrings(String source, int key, String[] target, int offset) {
        // XORs each char with the key and one of seven masks that cycle by position modulo 7.
        char[] chars = source.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 61480;
                break;
            case 1:
                mask = 35324;
                break;
            case 2:
                mask = 31620;
                break;
            case 3:
                mask = 49105;
                break;
            case 4:
                mask = 16620;
                break;
            case 5:
                mask = 28955;
                break;
            default:
                mask = 28740;
                break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Each decoded char gives the length of the next string, and that many chars follow it;
        // the strings go into consecutive slots from offset onward.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            target[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    static {
        // Must run before the cells are built, because every Cell constructor argument is read
        // from strings.
        initStrings("", 2527, strings, 0);
        Blank.fill(strings);
        int seed = 2644 << 16 | 25517;
        // Each row holds two cells that differ only in their second string, matching the two
        // titles, and rows carry increasing values from 3 to 7.
        cells = new Cell[][] { 
            { 
                new Cell((byte)0, strings[0], strings[1], strings[2], strings[3], strings[4], 3, 0),
                new Cell((byte)0, strings[0], strings[5], strings[2], strings[3], strings[4], 3, 0)
            }, 
            { 
                new Cell((byte)1, strings[6], strings[1], strings[7], strings[3], strings[8], 4, 0),
                new Cell((byte)1, strings[6], strings[5], strings[7], strings[3], strings[8], 4, 0)
            }, 
            { 
                new Cell((byte)2, strings[9], strings[1], strings[10], strings[11], strings[12], 5, 0),
                new Cell((byte)2, strings[9], strings[5], strings[10], strings[11], strings[12], 5, 0)
            },
            { 
                new Cell((byte)3, strings[13], strings[1], strings[14], strings[11], strings[15], 6, 0),
                new Cell((byte)3, strings[13], strings[5], strings[14], strings[11], strings[15], 6, 0)
            }, 
            {
                new Cell((byte)4, strings[16], strings[1], strings[17], strings[3], strings[18], 7, 0),
                new Cell((byte)4, strings[16], strings[5], strings[17], strings[3], strings[18], 7, 0)
            }
        };
        
        String[] list = new String[6];
        list[0] = strings[19];
        list[1] = strings[20];
        list[2] = strings[21];
        list[3] = strings[22];
        list[4] = strings[23];
        list[5] = strings[24];
        names = list;
        list = new String[2];
        list[0] = strings[1];
        list[1] = strings[5];
        titles = list;
        // Static selections start at the first column and first symbol when the class loads.
        column = 0;
        index = 0;
    }
}
