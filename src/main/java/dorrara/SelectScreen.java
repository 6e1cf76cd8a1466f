/*
 * Runs a selection screen that reads an item count and a list of strings from a message, lays the
 * items out as boxes on the screen and animates each box toward a target position. readFrom fills
 * the items and calls hide, which assigns each item a start point at the screen centre, a target
 * and a remembered home position. tick eases boxes toward targets and runs a seconds-based
 * countdown that ends the spread state and swaps the soft commands. handleInput moves the
 * highlight by key and, once selection is enabled, lets a tap pick a box. focusItem floats wrapped
 * text up from a chosen box.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SelectScreen
extends BaseScreen2 {
    /**
     * Single shared screen, created on first getInstance call.
     */
    private static SelectScreen instance;
    /**
     * Holds Counters entries: width is the item's index, count/total its current x/y, x/y its
     * target, height/speed its home position and offset its marker image index.
     */
    public Vector items = new Vector();
    private int selectedIndex;
    /**
     * While true, items gather at the screen centre and keys no longer move the highlight.
     */
    private boolean spread;
    private boolean countdownActive;
    private boolean selectEnabled;
    public MenuItem firstCommand;
    private MenuItem secondCommand;
    private MenuItem thirdCommand;
    /**
     * Right command after resetState, replaced by thirdCommand when the countdown ends.
     */
    public MenuItem blankCommand = new MenuItem("", new MenuListener(this));
    /**
     * Compared against currentTimeMillis / 1000 in tick, so it is measured in whole seconds.
     */
    public long deadline;
    public String[] texts;
    /**
     * Text lines floated above a focused item, drawn only while scrollY differs from restY.
     */
    public String[] wrappedLines;
    public int originX;
    public int scrollY;
    public int restY;
    private static final String[] decodedStrings = new String[4];

    static {
        // Splits the decoded table into the four entries that the constructor and paint read by
        // index.
        SelectScreen.decodeStrings("", 0xABF7, decodedStrings, 0);
        Blank.fill(decodedStrings);
        int i = 0x7B682665;
    }

    public static SelectScreen getInstance() {
        if (instance == null) {
            return instance = new SelectScreen();
        }
        return instance;
    }

    /**
     * Re-runs the layout in hide after showing, so boxes restart from the centre each time the
     * screen appears.
     */
    public final void show() {
        super.show();
        hide();
    }

    public final void resetState() {
        selectedIndex = 0;
        spread = false;
        selectEnabled = false;
        countdownActive = false;
        leftCommand = firstCommand;
        rightCommand = blankCommand;
        originX = 0;
        scrollY = restY = 0;
        // Arrays are blanked in place instead of being dropped, so any code holding the same
        // references sees empty strings.
        if (wrappedLines != null) {
            for (int i = 0; i < wrappedLines.length; i = (byte) (i + 1)) {
                wrappedLines[i] = "";
            }
        }
        // Empties the item list; an empty list makes hide skip layout and paint draw no boxes.
        items.removeAllElements();
        if (texts != null) {
            for (int i = 0; i < texts.length; i = (byte) (i + 1)) {
                texts[i] = "";
            }
            return;
        }
    }

    // The server ends the game (-62 mode 2): back to the world.
    public final void close() {
        resetState();
        Game.world.show();
    }

    public final void focusItem(byte itemIndex, String string, String[] texts) {
        this.texts = texts;
        // Wraps to 100 pixels; the loop below finds the item whose stored index matches itemIndex,
        // and nothing changes if none does.
        String[] lines = BitmapFont.bodyFont.wrapText(string, 100);
        for (int n = 0; n < this.items.size(); n++) {
            Counters il;
            if ((il = (Counters) this.items.elementAt(n)).width == itemIndex) {
                // Switches the box to the second marker image.
                il.offset = 1;
                int total = il.total;
                wrappedLines = lines;
                originX = il.count;
                scrollY = total;
                // Text starts at the box's current y and stops 20 pixels higher; tick moves it 1
                // pixel per tick, so it shows for 20 ticks.
                restY = total - 20;
                return;
            }
        }
    }

    public final void readFrom(SaveBuffer message) {
        try {
            // Message layout is one byte for the item count, one byte for the string count, then
            // that many UTF strings.
            byte count = message.getInput().readByte();
            this.texts = new String[message.getInput().readByte()];
            for (int i = 0; i < this.texts.length; i = (byte) (i + 1)) {
                this.texts[i] = message.getInput().readUTF();
            }
            items.removeAllElements();
            for (int i = 0; i < count; i++) {
                Counters il = new Counters();
                // Stores each item's position in the list so a tap can restore selectedIndex from
                // it.
                il.width = i;
                items.addElement(il);
            }
            hide();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public final void hide() {
        // Width 240 and height 320 give centre 120,160 with offsets 48 and 64: five items form an
        // X (72,96 and 168,96 on top, 120,160 centre, 72,224 and 168,224 below), seven form
        // three-one-three rows and nine a 3x3 grid.
        if (items != null && items.size() > 0) {
            int n = Game.screenWidth / 2;
            int n2 = Game.screenHeight / 2;
            int layout = 0;
            // target x positions for layouts of 5, 7 and 9 items
            int[][] xs = new int[3][];
            int[] xs5 = new int[5];
            xs5[0] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs5[1] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs5[2] = Game.screenWidth / 2;
            xs5[3] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs5[4] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs[0] = xs5;
            int[] xs7 = new int[7];
            xs7[0] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs7[1] = Game.screenWidth / 2;
            xs7[2] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs7[3] = Game.screenWidth / 2;
            xs7[4] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs7[5] = Game.screenWidth / 2;
            xs7[6] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs[1] = xs7;
            int[] xs9 = new int[9];
            xs9[0] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs9[1] = Game.screenWidth / 2;
            xs9[2] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs9[3] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs9[4] = Game.screenWidth / 2;
            xs9[5] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs9[6] = Game.screenWidth / 2 - Game.screenWidth / 5;
            xs9[7] = Game.screenWidth / 2;
            xs9[8] = Game.screenWidth / 2 + Game.screenWidth / 5;
            xs[2] = xs9;
            // target y positions for the same layouts
            int[][] ys = new int[3][];
            int[] ys5 = new int[5];
            ys5[0] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys5[1] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys5[2] = Game.screenHeight / 2;
            ys5[3] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys5[4] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys[0] = ys5;
            int[] ys7 = new int[7];
            ys7[0] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys7[1] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys7[2] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys7[3] = Game.screenHeight / 2;
            ys7[4] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys7[5] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys7[6] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys[1] = ys7;
            int[] ys9 = new int[9];
            ys9[0] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys9[1] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys9[2] = Game.screenHeight / 2 - Game.screenHeight / 5;
            ys9[3] = Game.screenHeight / 2;
            ys9[4] = Game.screenHeight / 2;
            ys9[5] = Game.screenHeight / 2;
            ys9[6] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys9[7] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys9[8] = Game.screenHeight / 2 + Game.screenHeight / 5;
            ys[2] = ys9;
            // Any count other than 7 or 9 uses the five-item table.
            if (items.size() == 7) {
                layout = 1;
            }
            if (items.size() == 9) {
                layout = 2;
            }
            for (int n6 = 0; n6 < items.size(); n6++) {
                Counters il = (Counters) items.elementAt(n6);
                // Boxes start at the screen centre and tick animates them out to their targets.
                il.count = n;
                il.total = n2;
                il.x = xs[layout][n6];
                il.y = ys[layout][n6];
                // Saves the target as the home position that toggleSpread restores.
                il.height = il.x;
                il.speed = il.y;
            }
        }
        super.hide();
    }

    public SelectScreen() {
        // leftCommand starts as firstCommand; second and third are installed only when the
        // countdown in tick ends.
        firstCommand = new MenuItem(decodedStrings[0], new ScheduleTimerCommand(this));
        secondCommand = new MenuItem(decodedStrings[1], new ShowDialogTask(this));
        leftCommand = firstCommand;
        thirdCommand = new MenuItem(decodedStrings[2], new RegisterAction(this));
    }

    public final void paint(Graphics g) {
        Game.world.drawBackground(g);
        // Panel is inset 10 pixels at each side, 20 from the top and 40 from the bottom.
        GameAssets.drawTiledBar(g, 10, 20, Game.screenWidth - 20, Game.screenHeight - 60);
        BitmapFont.titleFont.drawString(g, decodedStrings[3], Game.centerX, 25, 2);
        for (int n = 0; n < items.size(); n++) {
            Counters il;
            if ((il = (Counters) items.elementAt(n)) != null) {
                g.setColor(0xF1E50A);
                g.fillRect(il.count - 16, il.total - 16, 32, 32);
                g.setColor(0x8885);
                g.fillRect(il.count - 14, il.total - 14, 28, 28);
                g.drawImage(GameAssets.markerImages[il.offset], il.count, il.total, 3);
                // Outline appears only on every fourth frame, giving a blink on the selected box,
                // and is hidden while spread.
                if (Game.frameCounter % 4 == 0 && selectedIndex == n && !spread) {
                    g.setColor(0xFFFFFF);
                    g.drawRect(il.count - 17, il.total - 17, 34, 34);
                }
            }
        }
        if (scrollY != restY) {
            for (int n3 = 0; n3 < wrappedLines.length; n3 = (byte) (n3 + 1)) {
                BitmapFont.altFonts[0].drawString(g, wrappedLines[n3], originX, scrollY + n3 * 14, 2);
            }
        }
        super.paint(g);
    }

    public final void tick() {
        for (int n = 0; n < items.size(); n++) {
            Counters il;
            if ((il = (Counters) items.elementAt(n)) != null) {
                // ease the item halfway toward its target each tick
                if (il.count != il.x) {
                    // Moves half the remaining distance and snaps when that half is 0, so count 0
                    // toward 100 goes 50, 75, 87, 93, 96, 97, 98, 99, then snaps to 100; the
                    // arithmetic shift also makes a gap of -1 step by -1.
                    if (il.x - il.count >> 1 == 0) {
                        il.count = il.x;
                    } else {
                        il.count += il.x - il.count >> 1;
                    }
                }
                if (il.total != il.y) {
                    if (il.y - il.total >> 1 == 0) {
                        il.total = il.y;
                    } else {
                        il.total += il.y - il.total >> 1;
                    }
                }
            }
        }
        // Fires once when spread, the countdown is on and the deadline second has passed;
        // toggleSpread then sends boxes back to their home positions.
        if (spread && deadline - System.currentTimeMillis() / 1000L <= 0L && countdownActive) {
            countdownActive = false;
            toggleSpread();
            leftCommand = secondCommand;
            rightCommand = thirdCommand;
            selectEnabled = true;
        }
        // Lifts the floating text one pixel per tick until it reaches restY, then blanks the
        // lines.
        if (scrollY != restY) {
            scrollY -= 1;
        } else {
            scrollY = restY;
            if (wrappedLines != null) {
                for (int n3 = 0; n3 < wrappedLines.length; n3 = (byte) (n3 + 1)) {
                    wrappedLines[n3] = "";
                }
            }
        }
        super.tick();
    }

    public final void handleInput() {
        if (Game.keyPressed[4]) {
            Game.keyPressed[4] = false;
            // Left and right keys move the highlight one step, clamped to the list bounds, only
            // while items are not spread.
            if (!spread) {
                selectedIndex -= 1;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
            }
        } else if (Game.keyPressed[6]) {
            Game.keyPressed[6] = false;
            if (!spread) {
                selectedIndex += 1;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = items.size() - 1;
                }
            }
        }
        if (Game.pointerPressed && items.size() > 0) {
            for (int n = 0; n < items.size(); n++) {
                Counters il;
                // Hit test covers the 32 by 32 box around the item's current, possibly still
                // moving, position.
                if ((il = (Counters) items.elementAt(n)) != null && Game.pointerX >= il.count - 16
                        && Game.pointerX <= il.count + 16 && Game.pointerY >= il.total - 16
                        && Game.pointerY <= il.total + 16) {
                    // A hit consumes the tap even while selection is disabled, so later boxes are
                    // not tested only when selection is on.
                    Game.pointerPressed = false;
                    if (selectEnabled) {
                        selectedIndex = il.width;
                        // Runs the left command's action after setting the tapped item as
                        // selected.
                        leftCommand.action.run2();
                        break;
                    }
                }
            }
        }
        super.handleInput();
    }

    public final void toggleSpread() {
        // Spreading moves every target to the screen centre; unspreading restores the home
        // positions saved by hide.
        spread = !spread;
        for (int n = 0; n < items.size(); n++) {
            Counters il = (Counters) items.elementAt(n);
            if (spread) {
                il.x = Game.screenWidth / 2;
                il.y = Game.screenHeight / 2;
            } else {
                il.x = il.height;
                il.y = il.speed;
            }
        }
    }

    public static void setCountdownActive(SelectScreen t, boolean bl) {
        t.countdownActive = bl;
    }

    public static int getSelectedIndex(SelectScreen t) {
        return t.selectedIndex;
    }

    public static void setSelectedIndex(SelectScreen t, int n) {
        t.selectedIndex = 0;
    }

    public static void setSpread(SelectScreen t, boolean bl) {
        t.spread = false;
    }

    public static void setSelectEnabled(SelectScreen t, boolean bl) {
        t.selectEnabled = false;
    }

    /**
     * Values 1 through 5 map to themselves; every other input gives 0.
     */
    private static int indexToValue(int n) {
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

    // XOR-decodes the packed, length-prefixed string table
    private static void decodeStrings(String string, int key, String[] stringArray, int start) {
        // Each character is combined with key and one of seven masks chosen by its position modulo
        // 7.
        char[] cArray = string.toCharArray();
        for (int n3 = 0; n3 < cArray.length; n3++) {
            int mask;
            switch (n3 % 7) {
                case 0:
                    mask = 0xD90E;
                    break;
                case 1:
                    mask = 59690;
                    break;
                case 2:
                    mask = 58520;
                    break;
                case 3:
                    mask = 0x55C2;
                    break;
                case 4:
                    mask = 0x1C5F;
                    break;
                case 5:
                    mask = 0xB16D;
                    break;
                default:
                    mask = 0x20DC;
                    break;
            }
            cArray[n3] ^= key ^ mask;
        }
        int n5 = 0;
        int n6 = start;
        // Each decoded character gives the length of the string that follows it, and strings fill
        // stringArray from start onward in order.
        while (n5 < cArray.length) {
            char length = cArray[n5];
            n5++;
            stringArray[n6] = new String(cArray, n5, length).intern();
            n5 += length;
            n6++;
        }
    }
}
