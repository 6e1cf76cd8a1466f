/*
 * Runs a one-row menu screen drawn over the game world, with the camera target moved around a
 * circle while the menu is open. initTables rebuilds the static tables (the menu rows and the
 * hosts, ports and byteTable arrays), and show, hide and refresh all reset the scroll state
 * through it. Each tick eases scrollOffset towards targetOffset and advances the camera target.
 * handleInput turns keys, drags and taps into a selection and a target scroll, and paint draws the
 * world, the framed list clipped to its box and the highlight. A settled tap runs the action of
 * leftCommand.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen4 extends BaseScreen2 {
    private static MenuScreen4 instance;
    /**
     * Step counter for the camera circle, kept in the range 0 to 360 by advanceAnimation.
     */
    private int phase;
    private int offsetX;
    private int offsetY;
    /**
     * Distance of the camera target from the circle's center, before the shift by 10 in
     * advanceAnimation.
     */
    private int radius = 200;
    private int boxWidth = 135;
    /**
     * Height of the list's clip box; hide and handleInput use boxHeight - 10 as the visible height
     * for scroll limits.
     */
    private int boxHeight = 91;
    private static int targetOffset;
    /**
     * Scroll state is static, so every instance shares it and hide resets it for all of them.
     */
    private static int scrollOffset;
    /**
     * Holds the low four bits carried between ticks, so slow movement still reaches the target.
     */
    private static int scrollVelocity;
    private static int scrollAccel;
    private static int maxOffset;
    public static int selectedIndex;
    public static String[] items;
    public static String[] hosts;
    public static short[] ports;
    public static byte[] byteTable;
    private boolean dragging;
    private int dragStartOffset;
    private static final String[] stringTable = new String[3];

    static {
        // stringTable must be filled before initTables reads entry 2 and before the constructor
        // reads entries 0 and 1.
        decodeStrings26("", 24131, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0xd0c4089;
        initTables();
        selectedIndex = 0;
        targetOffset = 0;
        scrollOffset = 0;
        scrollVelocity = 0;
        scrollAccel = 0;
        maxOffset = 0;
    }

    public static MenuScreen4 getInstance() {
        // Lazily creates the single shared screen; clearInstance drops it, so the next call builds
        // a new one and rebuilds the commands.
        if (instance == null) {
            instance = new MenuScreen4();
        }
        return instance;
    }

    @Override
    public final void show() {
        initTables();
        super.show();
        Game.world.prepareScene();
        advanceAnimation();
        hide();
    }

    public MenuScreen4() {
        initTables();
        centerCommand = new MenuItem(stringTable[0], new ExitHandler(this));
        leftCommand = new MenuItem(stringTable[1], new SyncAction(this));
    }

    @Override
    public final void hide() {
        initTables();
        Camera.x = Camera.targetX;
        Camera.y = Camera.targetY;
        targetOffset = 0;
        scrollOffset = 0;
        scrollVelocity = 0;
        scrollAccel = 0;
        selectedIndex = 0;
        // Rows are 16 pixels high; the list scrolls at most by what exceeds the box
        maxOffset = (items.length << 4) - (boxHeight - 10);
        if (maxOffset < 0) {
            maxOffset = 0;
        }
    }

    /**
     * hide calls initTables again, so the tables are rebuilt twice.
     */
    public final void refresh() {
        initTables();
        hide();
    }

    @Override
    public final void tick() {
        // Ease the scroll position towards the target, keeping the fractional part in scrollVelocity
        if (scrollOffset != targetOffset) {
            // Shifts bind looser than subtraction, so this is (target - scroll) * 4, and about a
            // quarter of the gap is covered per tick. With target 32 and scroll 0 the first tick
            // moves 128 >> 4 = 8 to 8, the next (24 * 4) >> 4 = 6 to 14. A gap of 1 adds 4 per
            // tick and moves one pixel on the fourth tick.
            scrollAccel = targetOffset - scrollOffset << 2;
            scrollOffset += (scrollVelocity += scrollAccel) >> 4;
            scrollVelocity &= 15;
        }
        advanceAnimation();
    }

    @Override
    public final void handleInput() {
        int moved = 0;
        // Key code 2 steps back one row and key code 8 forward one row, each wrapping around the
        // ends of items.
        if (Game.isKeyPressed(2)) {
            if ((selectedIndex -= 1) < 0) {
                selectedIndex = items.length - 1;
            }
            moved = 1;
        } else if (Game.isKeyPressed(8)) {
            if ((selectedIndex += 1) >= items.length) {
                selectedIndex = 0;
            }
            moved = 1;
        }
        if (moved != 0) {
            // Center the selected row in the box
            targetOffset = (selectedIndex << 4) - (boxHeight - 10) / 2;
            if (targetOffset < 0) {
                targetOffset = 0;
            }
            if (targetOffset > maxOffset) {
                targetOffset = maxOffset;
            }
        }
        super.handleInput();
        if (Game.pointerDown && Game.isPointerIn(Game.centerX - 61, Game.centerY - 19, 120, 100)) {
            // Remembers the scroll at the start of the press, so the drag distance is added to
            // that and not to a moving value.
            if (!dragging) {
                dragStartOffset = scrollOffset;
                dragging = true;
            }
            int index;
            // Maps the pointer to a row from the list origin at centerY - 20; a pointer 33 pixels
            // below that with no scroll gives row 2. Integer division truncates towards zero, and
            // the two checks keep the row within items.
            if ((index = (targetOffset + Game.pointerY - (Game.centerY - 20)) / 16) < 0) {
                index = 0;
            }
            if (index > items.length - 1) {
                index = items.length - 1;
            }
            selectedIndex = index;
            if (Math.abs(Game.pressY - Game.pointerY) != 0) {
                targetOffset = dragStartOffset + (Game.pressY - Game.pointerY);
                if (targetOffset < 0) {
                    targetOffset = 0;
                }
                if (targetOffset > maxOffset) {
                    targetOffset = maxOffset;
                }
                // Once the pointer has moved vertically, the press counts as a drag: the list
                // follows it and -1 hides the highlight in paint.
                selectedIndex = -1;
            }
        }
        if (Game.pointerReleased) {
            dragging = false;
            // Clears the release flag here so one release is handled only once.
            Game.pointerReleased = false;
            int top = Game.centerY - 19;
            int left = Game.centerX - 61;
            if (Game.pointerX >= left && Game.pointerX <= left + 120 && Game.pointerY >= top
                    && Game.pointerY <= top + 100) {
                int index = (targetOffset + Game.pointerY - (Game.centerY - 20)) / 16;
                if (index < 0) {
                    index = 0;
                }
                if (index > items.length - 1) {
                    index = items.length - 1;
                }
                // A tap without dragging selects the row and, once scrolling has settled, confirms it
                if (Math.abs(Game.pressY - Game.pointerY) < 10) {
                    selectedIndex = index;
                    // Confirming only when scrollOffset equals targetOffset keeps a tap during
                    // easing from acting on a row that is still moving.
                    if (scrollOffset == targetOffset && selectedIndex != -1 && leftCommand != null) {
                        leftCommand.action.run2();
                    }
                }
            }
        }
    }

    private void advanceAnimation() {
        phase += 1;
        // Wraps after 360, so phase takes the 361 values from 0 to 360.
        if (phase > 360) {
            phase = 0;
        }
        // The product is shifted right by 10, so it is divided by 1024. The target then lies on a
        // circle around (380, 380).
        offsetX = GeoUtils.cosine(phase) * radius >> 10;
        offsetY = GeoUtils.sine(phase) * radius >> 10;
        Camera.targetX = offsetX + 380;
        Camera.targetY = offsetY + 380;
        Game.world.updateScene();
    }

    public static void paintWorld(Graphics canvas) {
        Game.resetClip(canvas);
        // The world is drawn in camera space; paint calls resetClip again before drawing the menu
        // on top.
        canvas.translate(-Camera.x, -Camera.y);
        LevelMap.drawTiles(canvas);
        LevelMap.drawObjects(canvas);
    }

    @Override
    public final void paint(Graphics canvas) {
        paintWorld(canvas);
        Game.resetClip(canvas);
        PixelBanner.drawBanner(canvas);
        // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, which centers the title image
        // horizontally above the box.
        canvas.drawImage(GameAssets.titleImage, Game.centerX, Game.centerY - 70, 3);
        GameAssets.drawTiledArea(canvas, Game.centerX - 70, Game.centerY - 30, 140, 100);
        canvas.setClip(Game.centerX - 69, Game.centerY - 28, boxWidth, boxHeight);
        // Rows are drawn at fixed positions and the whole list is shifted up by scrollOffset
        // inside the clip.
        canvas.translate(0, -scrollOffset);
        if (selectedIndex != -1) {
            // Highlight of the selected row: outer border and inner fill
            canvas.setColor(0xb5b6b6);
            // The border rectangle starts one pixel above and left of the 120 by 16 fill and is
            // two pixels larger, so a one-pixel frame shows around it.
            canvas.fillRect(Game.centerX - 61, Game.centerY - 21 + (selectedIndex << 4), 122, 18);
            canvas.setColor(0x8885);
            canvas.fillRect(Game.centerX - 60, Game.centerY - 20 + (selectedIndex << 4), 120, 16);
        }
        for (int i = 0; i < items.length; i++) {
            BitmapFont.fonts[0].drawString(canvas, items[i], Game.centerX, Game.centerY - 19 + (i << 4), 2);
        }
        super.paint(canvas);
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Rebuilds every static table and resets selectedIndex to 0; items always ends up with exactly
     * one entry.
     */
    private static void initTables() {
        String[] itemArray = new String[1];
        itemArray[0] = stringTable[2];
        items = itemArray;
        byte[] encoded = new byte[15];
        encoded[0] = (byte) 41;
        encoded[1] = (byte) 63;
        encoded[2] = (byte) 44;
        encoded[3] = (byte) 63;
        encoded[4] = (byte) 40;
        encoded[5] = (byte) 116;
        encoded[6] = (byte) 52;
        encoded[7] = (byte) 61;
        encoded[8] = (byte) 47;
        encoded[9] = (byte) 62;
        encoded[10] = (byte) 63;
        encoded[11] = (byte) 116;
        encoded[12] = (byte) 46;
        encoded[13] = (byte) 53;
        encoded[14] = (byte) 42;
        char[] chars = new char[15];
        // Each byte is taken as unsigned, then XORed with 90 to give one character.
        chars[0] = (char) (encoded[0] & 255 ^ 90);
        chars[1] = (char) (encoded[1] & 255 ^ 90);
        chars[2] = (char) (encoded[2] & 255 ^ 90);
        chars[3] = (char) (encoded[3] & 255 ^ 90);
        chars[4] = (char) (encoded[4] & 255 ^ 90);
        chars[5] = (char) (encoded[5] & 255 ^ 90);
        chars[6] = (char) (encoded[6] & 255 ^ 90);
        chars[7] = (char) (encoded[7] & 255 ^ 90);
        chars[8] = (char) (encoded[8] & 255 ^ 90);
        chars[9] = (char) (encoded[9] & 255 ^ 90);
        chars[10] = (char) (encoded[10] & 255 ^ 90);
        chars[11] = (char) (encoded[11] & 255 ^ 90);
        chars[12] = (char) (encoded[12] & 255 ^ 90);
        chars[13] = (char) (encoded[13] & 255 ^ 90);
        chars[14] = (char) (encoded[14] & 255 ^ 90);
        String decoded = new String(chars);
        String[] labelArray = new String[1];
        labelArray[0] = decoded;
        hosts = labelArray;
        short[] shorts = new short[1];
        shorts[0] = (short) 0x4ab9;
        ports = shorts;
        byte[] bytes = new byte[1];
        bytes[0] = (byte) 0;
        byteTable = bytes;
        selectedIndex = 0;
    }

    /**
     * Returns indexes 1 to 5 unchanged and 0 for any other value.
     */
    private static int lookupValue5(int index) {
        switch (index) {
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

    private static void decodeStrings26(String data, int key, String[] arrayRef, int tableIndex) {
        char[] encoded = data.toCharArray();
        for (int i = 0; i < encoded.length; i++) {
            int mask;
            // The mask cycles every 7 characters, so position 8 uses the same mask as position 1;
            // each character is XORed with key ^ mask.
            switch (i % 7) {
                case 0:
                    mask = 43846;
                    break;
                case 1:
                    mask = 40395;
                    break;
                case 2:
                    mask = 34665;
                    break;
                case 3:
                    mask = 54391;
                    break;
                case 4:
                    mask = 38847;
                    break;
                case 5:
                    mask = 39936;
                    break;
                default:
                    mask = 53035;
                    break;
            }
            encoded[i] ^= key ^ mask;
        }
        // Each entry is stored as a length character followed by that many characters
        int position = 0;
        int slot = tableIndex;
        while (position < encoded.length) {
            char length = encoded[position];
            position++;
            // A length larger than what remains makes the String constructor throw
            // IndexOutOfBoundsException, and too many entries run past the end of arrayRef.
            arrayRef[slot] = new String(encoded, position, length).intern();
            position += length;
            slot++;
        }
    }
}
