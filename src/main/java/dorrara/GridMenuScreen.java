/*
 * A singleton screen showing a 10 by 10 grid of 16-pixel cells, filled in row-major order with
 * numbers read from a save buffer. Paint draws the world background, a tiled frame, a white
 * highlight under the selected cell, the cell borders and then the labels. Keys and pointer taps
 * move the selection, which stays within 0..99, and a tap also runs the left command. Show must
 * run before paint or input is useful, because initLayout sets the grid origin and both soft
 * commands.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridMenuScreen extends BaseScreen2 {
    public Vector items = new Vector();
    /**
     * Selected cell as row*10+column, kept in 0..99, which fits in a byte.
     */
    public byte selectedIndex;
    private int originX;
    private int originY;
    private static GridMenuScreen instance;
    private static final String[] strings = new String[3];

    static {
        // Fills the three slots used below: slot 0 is the prefix for small values, and slots 1 and
        // 2 are the left and right command labels.
        decodeStrings("", 42760, strings, 0);
        Blank.fill(strings);
        int unused = 0x3F3D << 16 | 0x33F7;
    }

    /**
     * Created on the first call and reused on every later call.
     */
    public static GridMenuScreen getInstance() {
        if (instance == null) {
            return instance = new GridMenuScreen();
        }
        return instance;
    }

    /**
     * Replaces the item list by reading one count byte and then that many signed bytes, each
     * turned into a string. A negative count gives an empty list, and a failed read keeps the
     * items already added because the exception is swallowed.
     */
    public final void load(SaveBuffer data) {
        try {
            this.items = new Vector();
            byte count = data.getInput().readByte();

            for(int index = 0; index < count; ++index) {
                byte value = data.getInput().readByte();
                // prefix for values below 10
                String prefix = value < 10 ? strings[0] : "";
                // Example: value 7 becomes strings[0] followed by "7", and value 42 becomes "42";
                // negative values also get the prefix.
                this.items.addElement(prefix + value);
            }

        } catch (Exception ignored) {
        }
    }

    public final void paint(Graphics graphics) {
        Game.world.drawBackground(graphics);
        Game.resetClip(graphics);
        int x = this.originX;
        int y = this.originY;
        // The frame starts 5 pixels above and to the left of the grid and spans 171 pixels, so it
        // covers the 160-pixel grid with a margin.
        GameAssets.drawTiledArea(graphics, x - 5, y - 5, 171, 171);
        graphics.setColor(0xFFFFFF);

        // Shifting left by 4 multiplies by 16: index 23 gives column 3 and row 2, so the highlight
        // sits at (x+48, y+32). It is drawn before the borders, so the borders appear on top of
        // it.
        graphics.fillRect(x + (this.selectedIndex % 10 << 4),
                y + (this.selectedIndex / 10 << 4),
                16, 16);

        for (int cell = 0; cell < 100; ++cell) {
            graphics.drawImage(GameAssets.frameBorderImage, x + (cell % 10 << 4),
                    y + (cell / 10 << 4), 0);
        }

        // Labels are placed by their position in the list, not by their value, and are inset 3
        // pixels right and 2 pixels down in each cell.
        for (int index = 0; index < this.items.size(); ++index) {
            String text = (String) this.items.elementAt(index);
            BitmapFont.altFonts[1].drawString(graphics, text, x + 3 + (index % 10 << 4),
                                     y + 2 + (index / 10 << 4), 0);
        }

        super.paint(graphics);
    }

    public final void close() {
        Game.world.show();
        super.hide();
    }

    /**
     * Only one key is handled per frame, in the order 8, 4, 6, 2, and its flag is cleared so it
     * acts once. Keys 8 and 2 move by 10, while keys 4 and 6 move by 1. Past either end the
     * selection wraps to 0 or 99, so from 95, key 8 gives 0 and not column 5.
     */
    public final void handleInput() {
        if (Game.keyPressed[8]) {
            Game.keyPressed[8] = false;
            this.selectedIndex += 10;
            if (this.selectedIndex > 99) {
                this.selectedIndex = 0;
            }
        } else if (Game.keyPressed[4]) {
            Game.keyPressed[4] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 99;
            }
        } else if (Game.keyPressed[6]) {
            Game.keyPressed[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex > 99) {
                this.selectedIndex = 0;
            }
        } else if (Game.keyPressed[2]) {
            Game.keyPressed[2] = false;
            this.selectedIndex -= 10;
            if (this.selectedIndex < 0) {
                this.selectedIndex = 99;
            }
        }

        // A tap inside the 160-pixel grid selects the cell under the pointer: a tap at
        // (originX+37, originY+50) gives column 2, row 3, index 32. The clamps then keep the
        // result within 0..99.
        if (Game.isPointerIn(originX, originY, 160, 160) && Game.pointerPressed) {
            int column = (Game.pointerX - originX) / 16;
            this.selectedIndex = (byte) ((Game.pointerY - originY) / 16 * 10 + column);
            if (this.selectedIndex <= 0) {
                this.selectedIndex = 0;
            }
            if (this.selectedIndex > 99) {
                this.selectedIndex = 99;
            }
            // The press flag is cleared before the left command runs, so the same tap is not
            // handled again on the next frame.
            Game.pointerPressed = false;
            if (leftCommand != null) {
                leftCommand.action.run2();
            }
        }

        super.handleInput();
    }

    public final void show() {
        super.show();
        initLayout();
    }

    /**
     * New commands are built on every show. The grid is centred horizontally and in the screen
     * height minus 35, then its top is raised to at least 10. Example: screenHeight 200 gives
     * 165/2-80 = 2, which becomes 10.
     */
    public final void initLayout() {
        leftCommand = new MenuItem(strings[1], new ListSelectAction2(this));
        rightCommand = new MenuItem(strings[2], new ListClearer(this));
        this.originX = Game.centerX - 80;
        this.originY = (Game.screenHeight - 35) / 2 - 80;
        if (this.originY < 10) {
            this.originY = 10;
        }
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
        switch (i) {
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

    // XORs the packed table with a rolling key, then splits it into length-prefixed entries
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 1024;
                    break;
                case 1:
                    mask = 26603;
                    break;
                case 2:
                    mask = 0x48FD;
                    break;
                case 3:
                    mask = 28248;
                    break;
                case 4:
                    mask = 2162;
                    break;
                case 5:
                    mask = 0xA4F9;
                    break;
                default:
                    mask = 0x664F;
                    break;
            }
            // Each char is XORed with the key and with one of seven masks picked by position mod
            // 7, so equal chars at different positions decode differently.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Each entry is a length char followed by that many chars, and slots fill upward from
        // offset, so out needs room for every entry.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
