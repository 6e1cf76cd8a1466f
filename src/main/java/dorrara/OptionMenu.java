/*
 * Shows a tabbed list menu over another screen: a strip of group tabs, a scrollable list of item
 * rows for the chosen group, and a detail box with the chosen item's caption split into lines. The
 * constructor works out a centred layout into static fields. loadGroups then fills the groups from
 * a SaveBuffer stream, with each item's row position fixed at load time. handleInput and tick move
 * the tab, row and detail scroll positions, from fixed key slots or from ScrollPhysics touch
 * results. paint draws the overlay screen first and this menu on top, syncing selectedGroup to
 * groupIndex on the way, while loadDetails opens the detail box for the current row.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class OptionMenu
extends BaseScreen2 {
    /**
     * Created lazily by getInstance, but the constructor is public and each construction also
     * rewrites the static layout fields shared with any earlier instance.
     */
    private static OptionMenu instance;
    /**
     * One inner Vector of DialogText per group, in the same order as groupNames when loadGroups
     * succeeds; handleInput indexes it by groupIndex and paint by selectedGroup.
     */
    private static Vector groups;
    private ScrollPhysics itemScroll = new ScrollPhysics();
    private ScrollPhysics groupScroll = new ScrollPhysics();
    public ScrollPhysics detailScroll = new ScrollPhysics();
    /**
     * -1 means no row is highlighted; keyboard mode starts at row 0 so arrow keys have a current
     * row.
     */
    private int itemIndex = -1;
    public static int panelWidth;
    private int detailX;
    private int detailY;
    private int detailW;
    private int detailH;
    private int groupWidth = 80;
    private int groupIndex;
    /**
     * The group whose rows are drawn and opened; paint copies groupIndex into it only when
     * groupIndex names an existing group, so otherwise the previous list stays on screen.
     */
    private int selectedGroup;
    /**
     * Screen passed to activate; ticked and painted underneath this menu every frame.
     */
    public BaseScreen2 overlay;
    /**
     * Starts as one empty line so drawDetails always has an array to configure the detail scroll
     * with.
     */
    public String[] detailLines = new String[]{""};
    private static int panelHeight;
    private static int originX;
    private static int originY;
    private String[] groupNames;
    private String title;
    public boolean detailVisible;
    public static int rowHeight;
    private MenuItem leftKey;
    private MenuItem backKey;
    public MenuItem rightKey;
    private static final String[] strings = new String[10];

    public static OptionMenu getInstance() {
        if (instance == null) {
            return instance = new OptionMenu();
        }
        return instance;
    }

    public OptionMenu() {
        this.groupNames = new String[]{strings[1], strings[2], strings[3], strings[4]};
        this.title = strings[5];
        // Width is capped at 176, except on touch screens at least 320 wide, which get 300 and the
        // split layout; height leaves room for the bottom command bar plus a 10 px margin.
        panelWidth = Game.screenWidth - 10;
        panelHeight = Game.screenHeight - BaseScreen2.defaultHeight - 10;
        if (panelWidth > 176) {
            panelWidth = 176;
        }
        if (panelHeight > 476) {
            panelHeight = 220;
        }
        if (Game.screenWidth >= 320 && Game.touchMode) {
            panelWidth = 300;
        }
        // Centres the panel above the command bar; e.g. a 240 wide screen gives panelWidth 176 and
        // originX 120 - 88 = 32, and either origin is clamped to at least 5.
        originX = Game.screenWidth / 2 - panelWidth / 2;
        originY = (Game.screenHeight - BaseScreen2.defaultHeight) / 2 - panelHeight / 2;
        if (originY < 5) {
            originY = 5;
        }
        if (originX < 5) {
            originX = 5;
        }
        this.detailW = panelWidth;
        // Wide touch layout puts the list in the left half and the detail box in the right half,
        // 55 px down to clear the title and tab strip; e.g. width 300 gives detailX originX+150
        // and detailW 142.
        if (Game.touchMode && panelWidth == 300) {
            this.detailX = originX + panelWidth / 2;
            this.detailY = originY + 55;
            this.detailW = panelWidth / 2 - 8;
            this.detailH = panelHeight - 54;
        }
        new StringBuffer(strings[6]).append(panelHeight).append(strings[7]).append(Game.screenHeight).toString();
        this.leftKey = new MenuItem(strings[8], new StateReset(this));
        this.rightKey = new MenuItem(Game.touchMode ? "" : strings[9], new FrameTicker(this));
        // Unlabelled command that loadDetails swaps in as the right soft key while details are
        // open in keyboard mode.
        this.backKey = new MenuItem("", new EmptyTask(this));
        this.leftCommand = this.leftKey;
        this.rightCommand = this.rightKey;
        if (!Game.touchMode) {
            this.itemIndex = 0;
        }
        // A null buffer makes getInput throw, which loadGroups catches, so a fresh menu has no
        // groups and keeps the group names set above.
        this.loadGroups((SaveBuffer) null);
    }

    /**
     * Splits the current row's caption at the strings[0] separator into detailLines and opens the
     * box; with no groups, a negative group or a row index outside the group it returns with
     * detailVisible unchanged.
     */
    public final void loadDetails() {
        if (groups.size() == 0 || this.selectedGroup < 0) {
            return;
        }
        Vector vector = (Vector)groups.elementAt(this.selectedGroup);
        if (this.itemIndex < 0 || this.itemIndex > vector.size() - 1) {
            return;
        }
        DialogText dialogText = (DialogText)vector.elementAt(this.itemIndex);
        this.detailLines = GeoUtils.split(dialogText.caption, strings[0]);
        if (!Game.touchMode) {
            // Keyboard layout sizes the box to its text: one line gets height 35 centred on a font
            // row, otherwise lines*(defaultHeight-3)+5, e.g. 4 lines at defaultHeight 20 give 73,
            // centred on the screen.
            if (this.detailLines.length == 1) {
                this.detailH = 35;
                this.detailY = Game.screenHeight / 2 - BitmapFont.altFonts[0].getRowHeight() / 2;
            } else {
                this.detailH = this.detailLines.length * (BaseScreen2.defaultHeight - 3) + 5;
                this.detailY = Game.screenHeight / 2 - this.detailLines.length * (BaseScreen2.defaultHeight - 3) / 2;
            }
            // Keeps the box from starting above the panel and caps it at 150 px; longer text is
            // reached through detailScroll.
            if (this.detailY < originY) {
                this.detailY = originY;
            }
            if (this.detailH > 150) {
                this.detailH = 150;
            }
            this.detailX = originX;
        }
        this.detailVisible = true;
        if (!Game.touchMode) {
            this.rightCommand = this.backKey;
        }
    }

    public final void show() {
        super.show();
    }

    public final void activate(BaseScreen2 screen) {
        this.overlay = screen;
        super.activate(screen);
    }

    /**
     * In keyboard mode the box starts 10 px below detailY and is 10 px shorter, so a detailH of 35
     * fills 25 px; drawDetails offsets its text by the same amount.
     */
    private void drawDetailBox(Graphics graphics) {
        graphics.setColor(25695);
        graphics.fillRect(this.detailX, this.detailY + (Game.touchMode ? 0 : 10), this.detailW, this.detailH - 10);
        graphics.setColor(0xFFF640);
        graphics.drawRect(this.detailX, this.detailY + (Game.touchMode ? 0 : 10), this.detailW, this.detailH - 10);
    }

    /**
     * Key slots 2 and 8 step backward and forward, 4 and 6 switch tabs, and each handled flag is
     * cleared so one press acts once.
     */
    public final void handleInput() {
        if (this.detailVisible) {
            if (Game.keyPressed[2]) {
                Game.keyPressed[2] = false;
                // While details are open the same keys scroll the text by 50 px, clamped to
                // 0..maxX.
                this.detailScroll.targetX -= 50;
                if (this.detailScroll.targetX < 0) {
                    this.detailScroll.targetX = 0;
                }
            } else if (Game.keyPressed[8]) {
                Game.keyPressed[8] = false;
                this.detailScroll.targetX += 50;
                if (this.detailScroll.targetX > this.detailScroll.maxX) {
                    this.detailScroll.targetX = this.detailScroll.maxX;
                }
            }
        } else {
            // Rows wrap at both ends, e.g. with 3 rows going back from 0 selects 2; itemIndex is
            // not reset on a tab change, which loadDetails tolerates by its range check.
            if (this.groupIndex > -1 && this.groupIndex < groups.size()) {
                Vector vector = (Vector)groups.elementAt(this.groupIndex);
                if (Game.keyPressed[2]) {
                    Game.keyPressed[2] = false;
                    this.itemIndex -= 1;
                    if (this.itemIndex < 0) {
                        this.itemIndex = vector.size() - 1;
                    }
                    // Scrolls so the row sits at the list top; row 2 with rowHeight 80 targets
                    // 2*82 = 164.
                    this.itemScroll.scrollTo(this.itemIndex * (rowHeight + 2));
                } else if (Game.keyPressed[8]) {
                    Game.keyPressed[8] = false;
                    this.itemIndex += 1;
                    if (this.itemIndex > vector.size() - 1) {
                        this.itemIndex = 0;
                    }
                    this.itemScroll.scrollTo(this.itemIndex * (rowHeight + 2));
                }
            }
            // Tabs wrap over groupNames.length, which loadGroups sets to the group count read from
            // the stream.
            if (Game.keyPressed[4]) {
                Game.keyPressed[4] = false;
                this.groupIndex -= 1;
                if (this.groupIndex < 0) {
                    this.groupIndex = this.groupNames.length - 1;
                }
                this.groupScroll.scrollTo(this.groupIndex * (this.groupWidth + 2));
            } else if (Game.keyPressed[6]) {
                Game.keyPressed[6] = false;
                this.groupIndex += 1;
                if (this.groupIndex > this.groupNames.length - 1) {
                    this.groupIndex = 0;
                }
                this.groupScroll.scrollTo(this.groupIndex * (this.groupWidth + 2));
            }
        }
        super.handleInput();
    }

    /**
     * Nothing but the overlay and super.tick advances while a game dialog is active, so lists stay
     * still under it.
     */
    public final void tick() {
        ViewState object;
        if (this.overlay != null) {
            this.overlay.tick();
        }
        if (Game.activeDialog == null) {
            if (Game.touchMode) {
                // A touch result with enabled or visible set picks a row: open details are first
                // closed through the left command, then the row is recorded and, once the finger
                // no longer holds the list, the right command runs for it.
                object = this.itemScroll.update();
                if (object.enabled || object.visible) {
                    if (this.detailVisible) {
                        this.leftCommand.action.run2();
                    }
                    this.itemIndex = object.index;
                    if (!this.itemScroll.held && !this.detailVisible && this.rightCommand != null) {
                        this.rightCommand.action.run2();
                    }
                }
                this.itemScroll.animate();
                object = this.groupScroll.update();
                // Tapping a tab snaps its scroll to that tab and closes open details through the
                // left command.
                if (object.enabled || object.visible) {
                    this.groupIndex = object.index;
                    this.groupScroll.scrollTo(this.groupIndex * (this.groupWidth + 2));
                    if (this.leftCommand != null && this.detailVisible) {
                        this.leftCommand.action.run2();
                    }
                }
                this.groupScroll.animate();
                this.detailScroll.update();
                this.detailScroll.animate();
            } else if (!this.detailVisible) {
                object = this.itemScroll.update();
                if (object.enabled || object.visible) {
                    this.itemIndex = object.index;
                }
                this.itemScroll.animate();
                object = this.groupScroll.update();
                if (object.enabled || object.visible) {
                    this.groupIndex = object.index;
                    this.groupScroll.scrollTo(this.groupIndex * (this.groupWidth + 2));
                }
                this.groupScroll.animate();
            } else {
                this.detailScroll.update();
                this.detailScroll.animate();
            }
        }
        super.tick();
    }

    public final void paint(Graphics graphics) {
        if (this.overlay != null) {
            this.overlay.paint(graphics);
        }
        // List width: half the panel in the wide touch layout so the detail box fits beside it,
        // the full panel otherwise.
        int n = Game.touchMode && panelWidth == 300 ? panelWidth / 2 : panelWidth;
        GameAssets.drawDialog(graphics, originX, originY, panelWidth, panelHeight, 25, this.title, false, 0);
        Game.resetClip(graphics);
        this.groupScroll.configure(this.groupNames.length, this.groupWidth + 2, originX, originY + 32, panelWidth - 2, 25, false, 0);
        this.groupScroll.applyClip(graphics, originX + 2, originY + 25, panelWidth - 4, 25);
        // Tabs are laid out groupWidth apart with a 1 px divider at each tab's left edge plus one
        // after the last; four 80 px tabs put dividers at originX+0, 80, 160, 240 and 320.
        int n3 = 0;
        while (n3 < this.groupNames.length) {
            if (this.groupIndex == n3) {
                graphics.setColor(0x636363);
                graphics.fillRect(originX + n3 * this.groupWidth, originY + 26, this.groupWidth, 25);
            }
            BitmapFont.altFonts[0].drawString(graphics, this.groupNames[n3], originX + n3 * this.groupWidth + this.groupWidth / 2, originY + 32, 2);
            graphics.setColor(14527502);
            graphics.fillRect(originX + n3 * this.groupWidth, originY + 25, 1, 25);
            ++n3;
        }
        graphics.fillRect(originX + this.groupWidth * this.groupNames.length, originY + 25, 1, 25);
        Game.resetClip(graphics);
        // Nothing is drawn below the tabs when no groups were loaded.
        if (groups.size() > 0) {
            if (this.selectedGroup != this.groupIndex && this.groupIndex > -1 && this.groupIndex < groups.size()) {
                this.selectedGroup = this.groupIndex;
            }
            Vector vector = (Vector)groups.elementAt(this.selectedGroup);
            // Scroll areas are reconfigured on every paint, so sizes follow the current group's
            // row count.
            this.itemScroll.configure(vector.size(), rowHeight + 2, originX, originY + 55, n - 2, panelHeight - 65, true, 0);
            this.itemScroll.applyClip(graphics, originX, originY + 52, n - 2, panelHeight - 55);
            int n4 = 0;
            while (n4 < vector.size()) {
                DialogText dialogText = (DialogText)vector.elementAt(n4);
                if (dialogText != null) {
                    // Rows are drawn at the startY fixed in loadGroups; null entries are skipped.
                    if (this.itemIndex == n4) {
                        graphics.setColor(0x636363);
                        graphics.fillRect(originX + 4, dialogText.startY, n, rowHeight);
                    }
                    this.drawDialogItem(graphics, dialogText);
                }
                ++n4;
            }
        }
        this.drawDetails(graphics);
        super.paint(graphics);
    }

    private void drawDetails(Graphics graphics) {
        Graphics graphics2 = graphics;
        OptionMenu optionMenu = this;
        Game.resetClip(graphics2);
        // Narrow panels show the box only while details are open; the wide layout always draws the
        // empty frame and adds text only when open.
        if (panelWidth < 300) {
            if (!optionMenu.detailVisible) {
                return;
            }
            optionMenu.drawDetailBox(graphics2);
        } else {
            optionMenu.drawDetailBox(graphics2);
            if (!optionMenu.detailVisible) {
                return;
            }
        }
        optionMenu.detailScroll.configure(optionMenu.detailLines.length, BaseScreen2.defaultHeight, optionMenu.detailX, optionMenu.detailY, optionMenu.detailW - 2, optionMenu.detailH - 10, true, 0);
        optionMenu.detailScroll.applyClip(graphics2, optionMenu.detailX, optionMenu.detailY + (Game.touchMode ? 2 : 10), optionMenu.detailW - 2, optionMenu.detailH - 15);
        int n = 0;
        while (n < optionMenu.detailLines.length) {
            // Lines step defaultHeight-3 apart and start 14 px down in keyboard mode, inside the
            // box drawn 10 px lower, or 6 px down in touch mode.
            BitmapFont.altFonts[0].drawString(graphics2, optionMenu.detailLines[n], optionMenu.detailX + 4, optionMenu.detailY + n * (BaseScreen2.defaultHeight - 3) + (Game.touchMode ? 6 : 14), 0);
            ++n;
        }
    }

    private void drawDialogItem(Graphics graphics, DialogText dialogText) {
        int textOffset = 0;
        graphics.setColor(0x7A6E40);
        // 1 px rule just under the row, at startY+rowHeight+1.
        graphics.fillRect(dialogText.startX, dialogText.startY + rowHeight + 1, panelWidth, 1);
        ImageCell imageEntry;
        // the item's icon is looked up by its id offset by 8500
        if ((imageEntry = SpriteManager.getSprite((short)(dialogText.lineCount + 8500))) != null && imageEntry.image != null) {
            // Text is shifted right by the icon width plus 2; with no sprite or image it starts at
            // startX.
            textOffset = imageEntry.image.getWidth() + 2;
        }
        SpriteManager.drawSpriteAt(graphics, (short)(dialogText.lineCount + 8500), dialogText.startX, dialogText.startY, 0);
        int n = 0;
        while (n < dialogText.lines.length) {
            BitmapFont.altFonts[0].drawString(graphics, dialogText.lines[n], dialogText.startX + textOffset, dialogText.startY + n * (BaseScreen2.defaultHeight - 3), 0);
            ++n;
        }
    }

    /**
     * Stream order is a group count byte, then per group a UTF name and an item count byte, then
     * per item a UTF title, a UTF suffix, a UTF body and an icon id byte; groups is replaced
     * first, so earlier data is discarded.
     */
    public final void loadGroups(SaveBuffer saveBuffer) {
        groups = new Vector();
        int n = originX + 6;
        int n2 = originY + 55;
        try {
            int n3;
            byte by = saveBuffer.getInput().readByte();
            // The count byte is signed; a negative value makes the array allocation throw, which
            // the catch below absorbs, leaving groups empty.
            this.groupNames = new String[by];
            int n4 = 0;
            while (n4 < by) {
                this.groupNames[n4] = saveBuffer.getInput().readUTF();
                n3 = saveBuffer.getInput().readByte();
                Vector vector = new Vector();
                int n5 = 0;
                while (n5 < n3) {
                    DialogText dialogText = new DialogText(this);
                    dialogText.text = saveBuffer.getInput().readUTF();
                    // Caption becomes title + separator + suffix, which loadDetails later splits
                    // back into detail lines.
                    dialogText.caption = new StringBuffer(String.valueOf(dialogText.text)).append(strings[0]).append(saveBuffer.getInput().readUTF()).toString();
                    String[] stringArray = GeoUtils.split(saveBuffer.getInput().readUTF(), strings[0]);
                    // Row text is the title followed by the body split at the same separator, so a
                    // body with two parts gives three lines.
                    dialogText.lines = new String[stringArray.length + 1];
                    dialogText.lines[0] = dialogText.text;
                    int n6 = 0;
                    while (n6 < stringArray.length) {
                        dialogText.lines[n6 + 1] = stringArray[n6];
                        ++n6;
                    }
                    dialogText.lineCount = saveBuffer.getInput().readByte();
                    dialogText.startX = n;
                    // Rows are spaced rowHeight+3 apart from originY+55; with rowHeight 80 the
                    // third row sits at originY+221.
                    dialogText.startY = n2 + n5 * (rowHeight + 3);
                    vector.addElement(dialogText);
                    ++n5;
                }
                groups.addElement(vector);
                ++n4;
            }
            return;
        }
        catch (Exception exception) {
            // Any read failure ends loading silently, keeping the groups already added and any
            // group names read so far.
            return;
        }
    }

    // decodes length-prefixed strings from the XOR-encoded data into out, starting at offset
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        // Every char is XORed with key ^ a table value picked by its position mod 7, so the same
        // key undoes the encoding.
        char[] chars = data.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int n2;
            switch (n % 7) {
                case 0:
                    n2 = 0xEDD1;
                    break;
                case 1:
                    n2 = 0x793F;
                    break;
                case 2:
                    n2 = 0xF58E;
                    break;
                case 3:
                    n2 = 0xD76F;
                    break;
                case 4:
                    n2 = 0x5E1;
                    break;
                case 5:
                    n2 = 0x2CA7;
                    break;
                default:
                    n2 = 0xD84;
                    break;
            }
            chars[n] ^= key ^ n2;
        }
        int position = 0;
        int index = offset;
        // Each decoded char gives the length of the string that follows it; out must have room
        // from offset for every string in data.
        while (position < chars.length) {
            char length = chars[position];
            position++;
            out[index] = new String(chars, position, length).intern();
            position += length;
            index++;
        }
    }

    static {
        // Runs before any instance exists, so strings and rowHeight are set before the constructor
        // reads them, and groups is never null even before loadGroups runs.
        decodeStrings("", 14812, strings, 0);
        Blank.fill(strings);
        rowHeight = 80;
        groups = new Vector();
    }

    /**
     * Returns n unchanged for 1 to 5 and 0 for anything else, e.g. 7 or -1 give 0.
     */
    private static int normalizeIndex(int n) {
        switch (n) {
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
}
