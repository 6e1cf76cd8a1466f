/*
 * Runs a setup panel drawn over the live world, plus a "playing" view that pages through headed
 * text blocks. On the setup panel, handleInput moves focusRow between a header row and the items
 * of the current page. It also swaps the left and right soft commands to suit the focused item,
 * while tick eases the item strip's scroll and updates the two numeric fields. The static helpers
 * called from menu actions validate the fields and offer a mode popup, flip check boxes, and open
 * the level popup. startGame then writes the chosen mode into Config, parses the sizes into the
 * static width and height, stamps the timers and starts the world.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends BaseScreen2 {

    /**
     * Static size values that seed the field text when the screen is built; applyInput and
     * startGame overwrite them from the fields.
     */
    public static int width;
    public static int height;
    /**
     * Set by startGame to the current time in tenths of a second plus 10, so it lies one second
     * ahead in 100 ms units.
     */
    public static int tickTimer;
    /**
     * Row 0 is the header, where keys 4 and 6 change page; higher rows are items of the page. It
     * is clamped to 0..4 on pages 0 and 2 and to 0..1 on page 1.
     */
    private int focusRow = 0;
    /**
     * Selects the page: its title, its input branch and its paint branch.
     */
    private int state;
    /**
     * Index into Actor.skillLevels for the item strip, clamped to that array's range; it is reset
     * to 0 whenever the strip row is not focused.
     */
    private int cursor;
    /**
     * Chooses the header fill color in paint: the accent color while focusRow is 0, dark gray
     * otherwise.
     */
    private boolean highlighted;
    /**
     * Set to 5 on a page change and decremented once per paint, so the arrow image is drawn pushed
     * outward for five frames.
     */
    private int leftArrowShift;
    private int rightArrowShift;
    private static String title;
    private TextField widthField;
    private TextField heightField;
    public boolean hasHint;
    private boolean toggleA;
    private boolean toggleB;
    private boolean toggleC;
    private boolean toggleAll;
    public boolean playing;
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean firePressed;
    private MenuItem menuMain;
    private MenuItem menuSettings;
    private MenuItem menuLevels;
    private MenuItem menuHelp;
    /**
     * Strip scroll in pixels; handleInput sets targetX, tick moves currentX toward it, and paint
     * translates the strip by -currentX.
     */
    private static int targetX;
    private static int currentX;
    /**
     * Keeps only the low four bits between ticks, which is the sub-pixel remainder of the last
     * step.
     */
    private static int velocityX;
    private static int accelerationX;
    /**
     * Strip content width minus its visible width, floored at 0; it is the upper bound for
     * targetX.
     */
    private static int maxScrollX;
    public static boolean debugMode;
    private String[] menuLabels;
    private String[] optionLabels;
    private String[] wrappedLines;
    /**
     * Stored by switchTo just before show().
     */
    public byte tabIndex;
    /**
     * Three slots each, with -1 meaning empty; paint draws tileIds in the upper row of boxes and
     * colorIds in the lower row, and nextSkill reads them in that order.
     */
    public int[] colorIds;
    public int[] tileIds;

    /**
     * Shared text table of 39 entries, filled once by the static initializer; every label on this
     * screen is an index into it.
     */
    private static final String[] strings5 = new String[39];

    static {
        // Fills strings5 from index 0, after which Blank.fill is applied to the same table.
        loadStrings("", 2625, strings5, 0);
        Blank.fill(strings5);
        int mixedKey = 0x56440550;
        // Defaults of 80 are in place before any constructor runs, so new fields show 80 until the
        // user edits them.
        width = 80;
        height = 80;
        tickTimer = 1;
        title = "";
    }

    @Override
    public final void show() {
        // hide resets the field layout, the focus row and the page before the base class shows the
        // screen.
        hide();
        // The outgoing left command gets label 0 before being replaced; the same label-then-swap
        // pattern recurs wherever leftCommand changes.
        this.leftCommand.label = strings5[0];
        this.leftCommand = this.menuLevels;
        this.playing = false;
        super.show();
    }

    @Override
    public final void hide() {
        // Both fields are centered horizontally, with the width field 25 px above the height
        // field.
        this.heightField.x = this.widthField.x = Game.centerX;
        this.widthField.y = Game.centerY - 50;
        this.heightField.y = Game.centerY - 25;
        this.focusRow = 0;
        this.state = 0;
        this.widthField.active = false;
        this.heightField.active = false;
        this.highlighted = true;
    }

    /**
     * Five headings and five bodies are taken from table positions 1-5 and 6-10; the heading and
     * body for page i share index i, so Config.pageIndex wraps over 0..4.
     */
    public GameCanvas() {
        String[] strings = new String[5];
        strings[0] = strings5[1];
        strings[1] = strings5[2];
        strings[2] = strings5[3];
        strings[3] = strings5[4];
        strings[4] = strings5[5];
        this.menuLabels = strings;
        String[] options = new String[5];
        options[0] = strings5[6];
        options[1] = strings5[7];
        options[2] = strings5[8];
        options[3] = strings5[9];
        options[4] = strings5[10];
        this.optionLabels = options;
        // Both slot arrays start empty (-1), so paint draws only the box outlines and nextSkill
        // yields 0 until a slot is set.
        int[] iArr = new int[3];
        iArr[0] = -1;
        iArr[1] = -1;
        iArr[2] = -1;
        this.colorIds = iArr;
        int[] iArr2 = new int[3];
        iArr2[0] = -1;
        iArr2[1] = -1;
        iArr2[2] = -1;
        this.tileIds = iArr2;
        this.widthField = new TextField();
        // Each field holds up to 30 characters in input mode 1 and starts with the current static
        // size.
        this.widthField.maxLength = 30;
        this.widthField.height = 20;
        this.widthField.active = false;
        this.widthField.setInputMode(1);
        this.widthField.setText(String.valueOf(width));
        this.heightField = new TextField();
        this.heightField.maxLength = 30;
        this.heightField.height = 20;
        this.heightField.active = false;
        this.heightField.setInputMode(1);
        this.heightField.setText(String.valueOf(height));
        // menuLevels is the default left command; menuMain, menuSettings and menuHelp are swapped
        // into the left slot by focus row in handleInput.
        this.leftCommand = this.menuLevels = new MenuItem("", new LinkScreen(this));
        this.menuMain = new MenuItem("", new RemoveAction(this));
        this.menuSettings = new MenuItem("", new ToggleFlagAction(this));
        this.menuHelp = new MenuItem("", new ScreenRefreshTask(this));
        this.centerCommand = new MenuItem(strings5[11], new ScreenRefreshTask2(this));
        this.rightCommand = null;
    }

    /**
     * Parses width, then height, and ignores any exception. With width "50" and height "abc",
     * width becomes 50 and height keeps its old value.
     */
    public final void applyInput() {
        try {
            width = Integer.parseInt(this.widthField.getText());
            height = Integer.parseInt(this.heightField.getText());
        } catch (Exception ex) {
        }
    }

    /**
     * Mode 0 sets primary only, 1 secondary only, 2 both, and any other value neither; exactly one
     * pressed flag mirrors modes 0-2 and none is set otherwise.
     */
    public final void startGame(int mode) {
        this.leftPressed = false;
        this.firePressed = false;
        this.rightPressed = false;
        if (mode == 0) {
            this.leftPressed = true;
            Config.primaryMode = true;
            Config.secondaryMode = false;
        } else if (mode == 1) {
            this.rightPressed = true;
            Config.primaryMode = false;
            Config.secondaryMode = true;
        } else if (mode == 2) {
            this.firePressed = true;
            Config.primaryMode = true;
            Config.secondaryMode = true;
        } else {
            Config.primaryMode = false;
            Config.secondaryMode = false;
        }
        Config.savedPrimaryMode = Config.primaryMode;
        // These parses are not wrapped in a try, so field text that is not an integer throws out
        // of startGame.
        width = Integer.parseInt(this.widthField.getText());
        height = Integer.parseInt(this.heightField.getText());
        tickTimer = (int) (System.currentTimeMillis() / 100L) + 10;
        // Seconds since the epoch plus one, kept in Config as the start time.
        Config.startSeconds = (int) (System.currentTimeMillis() / 1000L) + 1;
        Game.world.start();
        // The spawn point is copied from the player's idX and idY only in primary mode, and only
        // after world.start() has run.
        if (Config.primaryMode) {
            Game.world.player.spawnX = Game.world.player.idX;
            Game.world.player.spawnY = Game.world.player.idY;
        }
    }

    @Override
    public final void tick() {
        Game.world.update();
        if (!this.playing) {
            // Eases the item strip scroll toward its target
            if (currentX != targetX) {
                // Acceleration is 4 times the distance, and currentX moves by velocity/16, which
                // is about a quarter of the gap per tick. For example, 0 toward 57 gives velocity
                // 228 and a step of 14; the remainder 228&15=4 is carried, so the next step is
                // (4+172)>>4=11, reaching 25.
                accelerationX = (targetX - currentX) << 2;
                currentX += (velocityX += accelerationX) >> 4;
                velocityX &= 15;
            }
            // Near the ends the target is snapped to the bound, so an overshoot past 0 or
            // maxScrollX settles back onto it.
            if (Math.abs(targetX - currentX) < 15 && currentX < 0) {
                targetX = 0;
            }
            if (Math.abs(targetX - currentX) < 10 && currentX > maxScrollX) {
                targetX = maxScrollX;
            }
            // The fields update only on the setup panel, never while playing.
            this.widthField.update();
            this.heightField.update();
        }
        super.tick();
    }

    @Override
    public final void handleInput() {
        if (this.playing) {
            int leftHit = 0;
            int rightHit = 0;
            // Two 75x30 tap zones side by side, 80 px above the center, stand for keys 4 and 6;
            // clearing pointerPressed consumes the tap so it acts once.
            if (Game.isPointerIn(Game.screenWidth / 2 - 75, Game.screenHeight / 2 - 80, 75, 30)) {
                leftHit = 1;
            } else if (Game.isPointerIn(Game.screenWidth / 2, Game.screenHeight / 2 - 80, 75, 30)) {
                rightHit = 1;
            }
            if (Game.pointerPressed) {
                if (leftHit != 0) {
                    Game.keyPressed[4] = true;
                    Game.pointerPressed = false;
                } else if (rightHit != 0) {
                    Game.keyPressed[6] = true;
                    Game.pointerPressed = false;
                }
            }
            if (Game.keyPressed[4]) {
                Game.keyPressed[4] = false;
                // Steps pageIndex with wrap over the heading count: 0 minus one becomes 4, and 4
                // plus one becomes 0. loadPages then rewraps the body and rebuilds the commands.
                if ((Config.pageIndex -= 1) < 0) {
                    Config.pageIndex = (byte) (this.menuLabels.length - 1);
                }
                loadPages();
                this.leftArrowShift = 5;
            } else if (Game.keyPressed[6]) {
                Game.keyPressed[6] = false;
                if ((Config.pageIndex += 1) > this.menuLabels.length - 1) {
                    Config.pageIndex = (byte) 0;
                }
                loadPages();
                this.rightArrowShift = 5;
            }
        } else {
            switch (this.state) {
            case 0:
                // size fields and check boxes
                title = strings5[12];
                // Key 2 lowers focusRow and key 8 raises it; reaching row 0 deactivates both
                // fields and restores menuLevels with no right command.
                if (Game.keyPressed[2]) {
                    this.focusRow -= 1;
                    if (this.focusRow == 0) {
                        this.highlighted = true;
                        this.widthField.active = false;
                        this.heightField.active = false;
                        this.leftCommand.label = strings5[0];
                        this.leftCommand = this.menuLevels;
                        this.rightCommand = null;
                    }
                    if (this.focusRow < 0) {
                        this.focusRow = 0;
                    }
                } else if (Game.keyPressed[8]) {
                    this.highlighted = false;
                    this.focusRow += 1;
                    if (this.focusRow > 4) {
                        this.focusRow = 4;
                    }
                }
                // Row 1 activates the width field and row 2 the height field, and each offers its
                // own delete command on the right. Rows 3 and 4 are the check boxes, served by
                // menuMain and menuSettings.
                if (this.focusRow == 1) {
                    this.widthField.active = true;
                    this.heightField.active = false;
                    this.rightCommand = this.widthField.deleteCommand;
                } else if (this.focusRow == 2) {
                    this.widthField.active = false;
                    this.heightField.active = true;
                    this.rightCommand = this.heightField.deleteCommand;
                    this.leftCommand.label = strings5[0];
                    this.leftCommand = this.menuLevels;
                } else if (this.focusRow == 3) {
                    this.widthField.active = false;
                    this.heightField.active = false;
                    this.leftCommand.label = strings5[0];
                    this.leftCommand = this.menuMain;
                } else if (this.focusRow == 4) {
                    this.widthField.active = false;
                    this.heightField.active = false;
                    this.leftCommand.label = strings5[0];
                    this.leftCommand = this.menuSettings;
                }
                break;
            case 1:
                // item selection
                title = strings5[13];
                // Each item takes 23 px and the window shows 114. Ten items give 230-114=116; four
                // items give a negative value, which is floored to 0, so no scrolling happens.
                maxScrollX = Actor.skillLevels.length * 23 - 114;
                if (maxScrollX < 0) {
                    maxScrollX = 0;
                }
                if (Game.keyPressed[2]) {
                    this.focusRow -= 1;
                    if (this.focusRow < 0) {
                        this.focusRow = 0;
                    }
                    if (this.focusRow == 0) {
                        this.highlighted = true;
                        this.leftCommand = this.menuLevels;
                        this.leftCommand.label = strings5[0];
                        this.leftCommand = this.menuLevels;
                    }
                } else if (Game.keyPressed[8]) {
                    this.focusRow += 1;
                    this.highlighted = false;
                    if (this.focusRow > 1) {
                        this.focusRow = 1;
                    }
                    if (this.focusRow == 1) {
                        this.leftCommand = this.menuHelp;
                        this.leftCommand.label = "";
                    }
                }
                // Cursor keys act only while the strip row is focused.
                if (this.focusRow != 1) {
                    break;
                }
                if (Game.keyPressed[4]) {
                    this.cursor -= 1;
                    if (this.cursor < 0) {
                        this.cursor = 0;
                    }
                } else if (Game.keyPressed[6]) {
                    this.cursor += 1;
                    if (this.cursor > Actor.skillLevels.length - 1) {
                        this.cursor = Actor.skillLevels.length - 1;
                    }
                } else if (Game.keyPressed[5]) {
                    // Key 5 runs the left command's action directly, which at this row is
                    // menuHelp.
                    this.leftCommand.action.run2();
                }
                break;
            case 2:
                // option toggles
                title = strings5[14];
                if (Game.keyPressed[2]) {
                    this.focusRow -= 1;
                    if (this.focusRow == 0) {
                        this.highlighted = true;
                        // The header label depends on whether either mode flag is set.
                        this.leftCommand.label = !Config.primaryMode && !Config.secondaryMode
                                ? strings5[16]
                                : strings5[15];
                        this.leftCommand = this.menuLevels;
                    }
                    if (this.focusRow < 0) {
                        this.focusRow = 0;
                    }
                    break;
                }
                if (!Game.keyPressed[8]) {
                    break;
                }
                this.highlighted = false;
                this.focusRow += 1;
                if (this.focusRow == 1) {
                    this.leftCommand = this.menuMain;
                    this.leftCommand.label = strings5[0];
                }
                if (this.focusRow > 4) {
                    this.focusRow = 4;
                }
                break;
            default:
                break;
            }
            // On the header row, keys 4 and 6 cycle state between 0 and 1 with wrap, and start the
            // matching arrow nudge.
            if (this.focusRow == 0) {
                if (Game.keyPressed[4]) {
                    this.state -= 1;
                    this.leftArrowShift = 5;
                    if (this.state < 0) {
                        this.state = 1;
                    }
                } else if (Game.keyPressed[6]) {
                    this.state += 1;
                    this.rightArrowShift = 5;
                    if (this.state > 1) {
                        this.state = 0;
                    }
                }
            }
            if (this.state == 1 && this.focusRow == 1) {
                // Centers the cursor item in the window, then clamps it to 0..maxScrollX. With
                // cursor 5 and ten items, 115-57=58, which lies within 116. Leaving the strip
                // resets the scroll and the cursor.
                targetX = this.cursor % Actor.skillLevels.length * 23 - 57;
                if (targetX < 0) {
                    targetX = 0;
                }
                if (targetX > maxScrollX) {
                    targetX = maxScrollX;
                }
            } else {
                targetX = 0;
                currentX = 0;
                this.cursor = 0;
            }
        }
        // Base handling runs after this method may have swapped the soft commands.
        super.handleInput();
    }

    @Override
    public final boolean canHandle(int i) {
        // A key goes to the active field first (width is checked before height); only a key the
        // field does not consume reaches the base class.
        if (this.widthField.active ? this.widthField.handleKey(i)
                : this.heightField.active && this.heightField.handleKey(i)) {
            return true;
        }
        return super.canHandle(i);
    }

    public final void loadPages() {
        // Wraps the current page body to 135 px for paint. Each call replaces all three soft
        // commands with new items.
        this.wrappedLines = BitmapFont.fonts[0].wrapText(this.optionLabels[Config.pageIndex], 135);
        this.leftCommand = new MenuItem(strings5[0], new RefreshHandler(this));
        this.rightCommand = new MenuItem(strings5[11], new SettingsAction(this));
        this.centerCommand = new MenuItem("", new NoopTask(this));
    }

    @Override
    public final void paint(Graphics g) {
        // The world is painted first, so the panel always overlays it.
        Game.world.paint(g);
        if (this.leftArrowShift > 0) {
            this.leftArrowShift -= 1;
        }
        if (this.rightArrowShift > 0) {
            this.rightArrowShift -= 1;
        }
        if (this.playing) {
            // Playing view: a centered 160x160 panel with a left arrow, a mirrored copy (transform
            // 2) on the right, and the heading centered. The wrapped lines are stacked one font
            // height apart, and the method returns before the setup panel is drawn.
            GameAssets.drawTiledBar(g, Game.screenWidth / 2 - 80, Game.screenHeight / 2 - 80, 160, 160);
            g.drawImage(GameAssets.shadowImage, Game.screenWidth / 2 - 65 - this.leftArrowShift,
                    Game.screenHeight / 2 - 66, 3);
            g.drawRegion(GameAssets.shadowImage, 0, 0, 11, 7, 2,
                    Game.screenWidth / 2 + 65 + this.rightArrowShift, Game.screenHeight / 2 - 66, 3);
            BitmapFont.fonts[0].drawString(g, this.menuLabels[Config.pageIndex], Game.screenWidth / 2,
                    Game.screenHeight / 2 - 73, 2);
            for (int i = 0; i < this.wrappedLines.length; i++) {
                BitmapFont.fonts[0].drawString(g, this.wrappedLines[i], Game.screenWidth / 2 - 72,
                        Game.screenHeight / 2 - 50 + i * BaseScreen2.defaultHeight, 0);
            }
            super.paint(g);
            return;
        }
        // The header is drawn in panel-local coordinates; page content below uses absolute centerX
        // and centerY positions after Game.resetClip.
        g.translate(Game.centerX - 70, Game.centerY - 80);
        GameAssets.drawTiledBar(g, 2, 2, 140, 145);
        g.drawImage(GameAssets.shadowImage, 13 - this.leftArrowShift, 16, 3);
        g.drawRegion(GameAssets.shadowImage, 0, 0, 11, 7, 2, 127 + this.rightArrowShift, 17, 3);
        // Two overlapping gray rectangles form the header's border, with the inner fill drawn on
        // top.
        g.setColor(0x797b79);
        g.fillRect(27, 8, 88, 16);
        g.fillRect(26, 9, 90, 14);
        g.setColor(this.highlighted ? 0x007793 : 0x242424);
        g.fillRect(27, 9, 88, 14);
        BitmapFont.fonts[0].drawString(g, title, 72, 9, 2);
        Game.resetClip(g);
        switch (this.state) {
            case 0:
                BitmapFont.fonts[0].drawString(g, strings5[17], Game.centerX - 60, Game.centerY - 45, 0);
                BitmapFont.fonts[0].drawString(g, strings5[18], Game.centerX - 60, Game.centerY - 20, 0);
                BitmapFont.fonts[0].drawString(g, strings5[19], Game.centerX + 45, Game.centerY - 45, 1);
                BitmapFont.fonts[0].drawString(g, strings5[19], Game.centerX + 45, Game.centerY - 20, 1);
                g.setColor(0xffffff);
                g.fillRect(Game.centerX - 65, Game.centerY + 5, 135, 1);
                BitmapFont.fonts[0].drawString(g, strings5[20], Game.centerX - 60, Game.centerY + 15, 0);
                // Each check box uses frame 1 when focused and frame 0 otherwise, with frame 2
                // overlaid when checked; hasHint and debugMode drive the two boxes on this page.
                GameAssets.topFrame.drawFrame(this.focusRow == 3 ? 1 : 0, Game.centerX + 30,
                        Game.centerY + 23, 0, 3, g);
                BitmapFont.fonts[0].drawString(g, strings5[21], Game.centerX - 60, Game.centerY + 35, 0);
                GameAssets.topFrame.drawFrame(this.focusRow == 4 ? 1 : 0, Game.centerX + 30,
                        Game.centerY + 43, 0, 3, g);
                if (this.hasHint) {
                    GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY + 23, 0, 3, g);
                }
                if (GameCanvas.debugMode) {
                    GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY + 43, 0, 3, g);
                }
                this.widthField.paint(g);
                Game.resetClip(g);
                this.heightField.paint(g);
                break;
            case 1: {
                BitmapFont.fonts[0].drawString(g, strings5[22], Game.centerX - 15, Game.centerY - 50, 0);
                g.setColor(0xffffff);
                g.drawRect(Game.centerX - 50, Game.centerY - 35, 17, 17);
                g.drawRect(Game.centerX - 8, Game.centerY - 35, 17, 17);
                g.drawRect(Game.centerX + 35, Game.centerY - 35, 17, 17);
                BitmapFont.fonts[0].drawString(g, strings5[23], Game.centerX - 15, Game.centerY - 8, 0);
                g.setColor(0xffffff);
                g.drawRect(Game.centerX - 50, Game.centerY + 7, 17, 17);
                g.drawRect(Game.centerX - 8, Game.centerY + 7, 17, 17);
                g.drawRect(Game.centerX + 35, Game.centerY + 7, 17, 17);
                g.fillRect(Game.centerX - 65, Game.centerY + 33, 135, 1);
                // The strip is clipped to a 125x26 window and shifted by the scroll. Item i's icon
                // is centered at i*23+11 within the strip, and its level is drawn near that item's
                // right edge.
                g.setClip(Game.centerX - 60, Game.centerY + 35, 125, 26);
                g.translate(-currentX, 0);
                for (int i = 0; i < Actor.skillLevels.length; i++) {
                    SpriteManager.sprite.drawFrame(i, i * 23 + 11 + Game.centerX - 60, Game.centerY + 48, 0, 3, g);
                    g.drawImage(GameAssets.menuImage, i * 23 + 11 + Game.centerX - 60, Game.centerY + 48, 3);
                    BitmapFont.smallFonts[1].drawString(g, String.valueOf(Actor.skillLevels[i]),
                            i * 23 + 23 - 4 + Game.centerX - 60, Game.centerY + 48 + 5, 1);
                }
                // The cursor frame blinks: it is visible while frameCounter mod 10 is 4..9, that
                // is 6 of every 10 frames.
                if (this.focusRow == 1 && Game.frameCounter % 10 > 3) {
                    g.setColor(0xfa1111);
                    g.drawRect(this.cursor * 23 + Game.centerX - 60, Game.centerY + 38, 21, 21);
                }
                Game.resetClip(g);
                // The x positions of the three slot icons, each one pixel left of its 17 px box
                // outline.
                int[] slotX = new int[3];
                slotX[0] = Game.centerX - 51;
                slotX[1] = Game.centerX - 9;
                slotX[2] = Game.centerX + 34;
                if (this.tileIds != null) {
                    for (int i = 0; i < this.tileIds.length; i++) {
                        if (this.tileIds[i] != -1) {
                            SpriteManager.sprite.drawFrame(this.tileIds[i], slotX[i], Game.centerY - 36, 0, 0, g);
                        }
                    }
                }
                if (this.colorIds == null) {
                    break;
                }
                for (int i = 0; i < this.colorIds.length; i++) {
                    if (this.colorIds[i] != -1) {
                        SpriteManager.sprite.drawFrame(this.colorIds[i], slotX[i], Game.centerY + 6, 0, 0, g);
                    }
                }
                break;
            }
            case 2:
                BitmapFont.fonts[0].drawString(g, strings5[24], Game.centerX - 60, Game.centerY - 45, 0);
                GameAssets.topFrame.drawFrame(this.focusRow == 1 ? 1 : 0, Game.centerX + 30,
                        Game.centerY - 38, 0, 3, g);
                if (this.toggleA) {
                    GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY - 38, 0, 3, g);
                }
                BitmapFont.fonts[0].drawString(g, strings5[25], Game.centerX - 60, Game.centerY - 25, 0);
                GameAssets.topFrame.drawFrame(this.focusRow == 2 ? 1 : 0, Game.centerX + 30,
                        Game.centerY - 18, 0, 3, g);
                if (this.toggleB) {
                    GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY - 18, 0, 3, g);
                }
                BitmapFont.fonts[0].drawString(g, strings5[26], Game.centerX - 60, Game.centerY - 5, 0);
                GameAssets.topFrame.drawFrame(this.focusRow == 3 ? 1 : 0, Game.centerX + 30,
                        Game.centerY + 2, 0, 3, g);
                if (this.toggleC) {
                    GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY + 2, 0, 3, g);
                }
                BitmapFont.fonts[0].drawString(g, strings5[27], Game.centerX - 60, Game.centerY + 15, 0);
                GameAssets.topFrame.drawFrame(this.focusRow == 4 ? 1 : 0, Game.centerX + 30,
                        Game.centerY + 22, 0, 3, g);
                if (!this.toggleAll) {
                    break;
                }
                GameAssets.topFrame.drawFrame(2, Game.centerX + 30, Game.centerY + 22, 0, 3, g);
                break;
            default:
                break;
        }
        super.paint(g);
    }

    private boolean isBlocked() {
        // Slots 4 and 5 are restricted for every class, and class 2 also has 6 and 7; classId must
        // be 0..4 to index this table.
        byte[][] slotsByClass = new byte[][] {
                { 4, 5 },
                { 4, 5 },
                { 4, 5, 6, 7 },
                { 4, 5 },
                { 4, 5 } };
        for (int i = 0; i < slotsByClass[Game.world.player.classId].length; i++) {
            if (this.cursor == slotsByClass[Game.world.player.classId][i]) {
                return true;
            }
        }
        return false;
    }

    private void addLevelItems(int slot, boolean blocked) {
        Vector vector = new Vector();
        for (int i2 = 0; i2 < 3; i2++) {
            // Three popup items, labelled with entry 28 followed by 1, 3 and 5 (1+2*i2); each task
            // carries the blocked flag, its index and the slot.
            vector.addElement(new MenuItem(strings5[28] + (1 + (i2 << 1)), new SetSlotTask(this, blocked, i2, slot)));
        }
        Game.popupMenu.setItems(vector, 2);
    }

    public static void validateAndStart(GameCanvas gc) {
        try {
            // Either field empty shows message 29 and stops before any parse.
            if (gc.widthField.getText().equals("") || gc.heightField.getText().equals("")) {
                Game.showMessage(strings5[29]);
                return;
            }
            // A value over 100 in either field shows message 30; text that does not parse lands in
            // the catch and shows message 35.
            if (Integer.parseInt(gc.widthField.getText()) > 100 || Integer.parseInt(gc.heightField.getText()) > 100) {
                Game.showMessage(strings5[30]);
                return;
            }
            Vector vector = new Vector();
            String[] array = new String[3];
            array[0] = strings5[31];
            array[1] = strings5[32];
            array[2] = strings5[33];
            String[] items = array;
            // The fourth choice is offered only when a mode flag is already set; each popup item
            // carries its list index.
            if (Config.primaryMode || Config.secondaryMode) {
                String[] strings = new String[4];
                strings[0] = strings5[31];
                strings[1] = strings5[32];
                strings[2] = strings5[33];
                strings[3] = strings5[34];
                items = strings;
            }
            for (int i = 0; i < items.length; i++) {
                vector.addElement(new MenuItem(items[i], new IndexedTask(gc, i)));
            }
            Game.popupMenu.setItems(vector, 2);
        } catch (Exception ex) {
            Game.showMessage(strings5[35]);
        }
    }

    public static void toggleOption(GameCanvas gc) {
        // On page 0 the single check box hasHint flips whatever the row; on page 2 the focused row
        // picks the box.
        if (gc.state == 0) {
            gc.hasHint = !gc.hasHint;
            return;
        }
        if (gc.state == 2) {
            switch (gc.focusRow) {
                case 1:
                    gc.toggleA = !gc.toggleA;
                    break;
                case 2:
                    gc.toggleB = !gc.toggleB;
                    break;
                case 3:
                    gc.toggleC = !gc.toggleC;
                    break;
                case 4:
                    gc.toggleAll = !gc.toggleAll;
                    // Row 4 sets all three boxes to its own new value.
                    if (gc.toggleAll) {
                        gc.toggleA = true;
                        gc.toggleB = true;
                        gc.toggleC = true;
                        break;
                    }
                    gc.toggleA = false;
                    gc.toggleB = false;
                    gc.toggleC = false;
                    break;
                default:
                    break;
            }
            // toggleAll is recomputed as the AND of the three boxes, so with A and B on, checking
            // C also checks the "all" box.
            if (gc.toggleA && gc.toggleB && gc.toggleC) {
                gc.toggleAll = true;
                return;
            }
            gc.toggleAll = false;
        }
    }

    public static void selectLevel(GameCanvas gc) {
        // Slot level -1 shows message 36.
        if (Actor.skillLevels[gc.cursor] == -1) {
            Game.showMessage(strings5[36]);
            return;
        }
        int required = 0;
        boolean b = gc.isBlocked();
        if (b) {
            // For restricted slots, costs is indexed from slot 4, so slot 5 reads
            // costs[classId][1]. A cost of -1 ends the method with no message and no popup.
            required = CostTable.costs[Game.world.player.classId][gc.cursor - 4] == -1 ? 1 : 0;
        }
        if (required == 0) {
            // A positive level opens the level popup, except for slot 6 in class 2, which shows
            // message 37; any other level shows message 38.
            if (Actor.skillLevels[gc.cursor] > 0) {
                if (Game.world.player.classId != 2) {
                    gc.addLevelItems(gc.cursor, b);
                    return;
                }
                if (gc.cursor == 6) {
                    Game.showMessage(strings5[37]);
                    return;
                }
                gc.addLevelItems(gc.cursor, b);
                return;
            }
            Game.showMessage(strings5[38]);
        }
    }

    /**
     * Maps levels 1..5 to themselves and every other value to 0.
     */
    private static int levelScale(int level) {
        switch (level) {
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

    // Decodes the packed string table: each entry is a length char followed by its chars
    private static void loadStrings(String s, int key, String[] arr, int off) {
        // Each char is XORed with the key and with one of seven masks chosen by its position mod
        // 7, before the length-prefixed walk.
        char[] ca = s.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0xe68a;
                    break;
                case 1:
                    mask = 0x6ca3;
                    break;
                case 2:
                    mask = 0x5ca7;
                    break;
                case 3:
                    mask = 0x49ac;
                    break;
                case 4:
                    mask = 0x9129;
                    break;
                case 5:
                    mask = 0xb58d;
                    break;
                default:
                    mask = 0x5b26;
                    break;
            }
            ca[i] ^= key ^ mask;
        }
        int i = 0;
        int idx = off;
        while (i < ca.length) {
            char len = ca[i];
            i++;
            // The length char is used as a count; entries must tile the decoded text exactly and
            // arr needs room from off onward, or an index exception is thrown.
            arr[idx] = new String(ca, i, len).intern();
            i += len;
            idx++;
        }
    }

    // auto-train (GameScreen.train): the skills of the six slots in turn, the first row, then the second;
    // an empty slot is a plain hit (0)
    private int nextSlot;

    /**
     * nextSlot persists across calls and is not reset by show or hide. Values 0..2 read tileIds
     * and 3..5 read colorIds, so nextSlot 4 reads colorIds[1].
     */
    public final int nextSkill() {
        int skill = nextSlot < 3 ? this.tileIds[nextSlot] : this.colorIds[nextSlot - 3];
        nextSlot = (nextSlot + 1) % 6;
        return skill == -1 ? 0 : skill;
    }

    // MenuCommand2: the auto-train setup shown on this tab
    public final void switchTo(int tab) {
        // show() then resets the focus, the page and the fields, so the tab always opens at its
        // header row.
        this.tabIndex = (byte) tab;
        show();
    }
}
