/*
 * Runs a modal item screen drawn over a parent screen, with two working layouts chosen by mode: in
 * mode 5 one chosen item sits in a centre slot, the start command sends it to the server, and
 * showReward plays beams, sparks and a rising reward icon; in mode 6 the cursor walks a ring of
 * slots and startFusion chains beams between them. loadItems rebuilds the shared card list and the
 * inventory strip from CardStore and GameItem queries. paint draws the strip, slots, effects and
 * description panel, while tick advances animations and touch scrolling and handleInput applies
 * key presses. The constructor must run first to size the static view, and open must run before
 * paint or tick, because both index the slot coordinate arrays it allocates.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Inherits the left, centre and right soft commands from BaseScreen2, and swaps them between
 * start, idle, menu and back as the reward and chain sequences begin and end.
 */
public final class MapScreen extends BaseScreen2 {
    /**
     * The view rectangle is static, so the last constructed instance sets it for every instance;
     * the constructor caps it at 176 by 220, widens it to 300 on touch screens at least 320 wide,
     * and keeps it at least 5 px from the top and left edges.
     */
    private static int viewWidth;
    private static int viewHeight;
    private static int viewX;
    private static int viewY;
    /**
     * Cards from CardStore that pass the current mode's template-type filter, rebuilt by
     * loadItems; in touch mode ownedIndex is only committed while it stays inside this list.
     */
    private static Vector items;
    /**
     * Horizontal scroller for the inventory strip, one cellWidth per entry.
     */
    private ScrollPhysics itemScroll = new ScrollPhysics();
    /**
     * Vertical scroller for the wrapped description lines; handleInput moves its target by 50 px
     * per key press.
     */
    public ScrollPhysics textScroll = new ScrollPhysics();
    /**
     * Scroller whose picks set ownedIndex and give it focus area 0.
     */
    private ScrollPhysics ownedScroll = new ScrollPhysics();
    /**
     * Description panel rectangle; the constructor fixes it to the right half of a 300 px touch
     * view, otherwise updateDescription sizes it around the text.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Pixel width of one inventory cell; a cell's left edge is viewX + cellWidth * index, so cell
     * 3 starts 84 px into the view.
     */
    private int cellWidth = 28;
    /**
     * Index into inventory of the highlighted strip entry; handleInput wraps it at both ends and
     * updateDescription ignores values outside the list.
     */
    public int selectedIndex;
    /**
     * Strip index picked by the last touch, committed on pointer release; -1 in touch mode means
     * nothing is pending.
     */
    private int pendingIndex;
    /**
     * Vertical distance from the dialog top to the strip, viewHeight - 54; with a 220 px view the
     * strip row starts 166 px plus a small margin below viewY.
     */
    private int titleOffset;
    private int ownedIndex;
    private int pendingOwnedIndex;
    /**
     * Screen painted and ticked underneath this one, set by activate.
     */
    public BaseScreen2 parentScreen;
    /**
     * Wrapped description text; a line may begin with a font digit, which paintDescription strips
     * and uses to choose the font.
     */
    public String[] descriptionLines;
    private String title;
    private Vector effects;
    public boolean showDescription;
    /**
     * Selects the layout: 5 and 6 drive painting and ticking here, while loadItems also filters
     * cards and inventory differently for 0, 2 and 3.
     */
    public byte mode;
    /**
     * Frame counter for the animated slot tile, stepping 0, 1, 2 and back to 0 once per tick.
     */
    private byte animFrame;
    /**
     * Set when a particle of kind -1 finishes; while true, tick shrinks revealHeight so the reward
     * slides into view.
     */
    public boolean revealing;
    /**
     * Set when a beam reports active; in mode 5 it starts the closing countdown once all particles
     * are gone.
     */
    public boolean finishing;
    /**
     * Blocks StartTask from sending again while a reward sequence is running.
     */
    public boolean busy;
    /**
     * Set when a beam completes; in mode 6 it allows the path-animation waves once chainDelay has
     * run out.
     */
    public boolean chainReady;
    /**
     * In mode 6, starts a 15-tick countdown after which clearSlots empties the slots.
     */
    public boolean pendingReset;
    /**
     * Y of the centre slot as laid out by open; reward beams and sparks converge on it.
     */
    private int baseY;
    /**
     * Starts at slotSize and drops by one every second frame while revealing, so a 22 px slot
     * takes 44 frames; revealOffset rises by the same amount.
     */
    public int revealHeight;
    public int revealOffset;
    public int slotSize;
    public MenuItem backCommand;
    public MenuItem menuCommand;
    public MenuItem startCommand;
    private MenuItem idleCommand;
    public MenuItem pauseCommand;
    /**
     * One flag per slot, set as a side effect of drawing an item into that slot in paintSlots and
     * read by allSlotsFilled; clearSlots resets them.
     */
    private boolean[] slotFilled;
    /**
     * Marks slots to be drawn with selectedItem's icon; index 1 is the one paintSlots checks.
     */
    public boolean[] slotMarked;
    /**
     * Collects the items of the occupied slots each time the cursor moves up or down; emptied by
     * reset and clearSlots.
     */
    private Vector heldItems;
    /**
     * Reward shown by paint in mode 5: type 0 draws a Walker frame chosen by rewardId, any other
     * type draws sprite rewardId + 6500 with rewardCount beside it.
     */
    private short rewardId;
    private byte rewardType;
    private byte rewardCount;
    private Vector particles;
    private Vector beams;
    /**
     * Item in the centre slot; shared by all instances, and loadItems sets it to the first
     * inventory entry whose itemId is 0.
     */
    public static GameItem selectedEntry;
    /**
     * Items placed in the other slots in mode 6; isItemUsed compares them by itemId.
     */
    public GameItem topItem;
    public GameItem leftItem;
    public GameItem rightItem;
    public GameItem bottomItem;
    /**
     * Static card references that loadItems repoints at the freshly loaded card with the same
     * templateId and bound state, so they survive a card list rebuild.
     */
    private static Card currentItem;
    private static Card secondItem;
    private static Card thirdItem;
    public static Card selectedItem;
    /**
     * Slot coordinates from open: index 0 is the centre, 1 and 3 sit 48 px left and right, 2 is
     * two slot heights above and 4 is below.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * Copies of the first four slot positions as laid out; baseY is read from this copy.
     */
    private int[] initialSlotX;
    private int[] initialSlotY;
    public boolean slotUnlocked;
    private boolean slotVisible;
    /**
     * X of the slot column centre, 10 px right of slot 0's left edge.
     */
    private int anchorX;
    private String slotText;
    /**
     * Effects that finished during this tick, removed from effects after the update loop so the
     * loop's indices are not shifted while it runs.
     */
    private Vector pendingEffects;
    /**
     * Countdown in ticks used by both closing sequences; it restarts from 15 each time, so a wait
     * from 15 to below zero takes 16 ticks.
     */
    public int timer;
    public int timerStart = 15;
    /**
     * Ticks left before chain waves may start; startFusion sets it to the largest beam delay.
     */
    public int chainDelay;
    /**
     * Number of path-animation waves already sent; tick stops at 3.
     */
    private int chainCount;
    /**
     * Which scroll area owns touch input: 1 for the strip, 0 for the owned list, -1 for none.
     */
    public byte focusArea;
    /**
     * Ticks during which touch picks are ignored; tick counts it down and never lets it go below
     * zero.
     */
    public byte inputDelay;
    /**
     * Slot under the key cursor; up and down keys move it through 1 to 6 with wrap-around, 2
     * switches mode 6 to showing selectedItem, and reset layouts start at 5.
     */
    public byte cursor;
    /**
     * Inventory entries shown in the strip, replaced by loadItems with the result of a GameItem
     * query chosen by mode.
     */
    public static Vector inventory;
    public static boolean isInit;
    private static short unsetId;
    private static short unsetSlot;
    private static short unsetIndex;
    private static byte unsetFlag;
    private static byte itemLevel;
    /**
     * Label table shared by command labels and titles, filled once when the class loads.
     */
    private static final String[] STRINGS = new String[9];

    static {
        // Fills the label table before any instance is built, because the constructor and open
        // read STRINGS for labels and titles.
        decodeStrings("", 0x89ec, STRINGS, 0);
        Blank.fill(STRINGS);
        int mask = 0x489a42d7;
        // The static lists and card references start empty when the class loads, and all instances
        // then share them.
        items = new Vector();
        currentItem = null;
        secondItem = null;
        thirdItem = null;
        selectedItem = null;
        inventory = new Vector();
        isInit = true;
        unsetId = -1;
        unsetSlot = -1;
        unsetIndex = -1;
        unsetFlag = 0;
        itemLevel = 1;
    }

    /**
     * Returns the screen to a blank state: all three scrollers, every effect list and the card
     * list are emptied, and indices go back to the first entry.
     */
    public final void reset() {
        itemScroll.reset();
        heldItems.removeAllElements();
        ownedScroll.reset();
        textScroll.reset();
        particles.removeAllElements();
        beams.removeAllElements();
        effects.removeAllElements();
        items.removeAllElements();
        selectedIndex = 0;
        ownedIndex = 0;
        slotVisible = false;
        revealing = false;
        focusArea = 0;
        pendingIndex = 0;
        pendingOwnedIndex = 0;
        // Touch mode starts with no focus and no pending pick, marked by -1, so a stray first tick
        // cannot commit a selection.
        if (Game.touchMode) {
            focusArea = -1;
            pendingIndex = -1;
            pendingOwnedIndex = -1;
        }
        // pendingOwnedIndex ends up 0 with keys and -1 with touch, the same values the block above
        // leaves.
        pendingOwnedIndex = 0;
        if (Game.touchMode) {
            pendingOwnedIndex = -1;
        }
    }

    /**
     * Switches to mode 5 and lays out the slots around the dialog centre. With viewX 5, viewY 5
     * and a 176 by 220 view, centerX is 49 and centerY is 101, giving slot 0 at (82, 93), slots 1
     * and 3 at x 34 and 130 with y 121, slot 2 at y 49 and slot 4 at y 143 on a narrow screen.
     */
    public final void open(byte kind, boolean refresh) {
        mode = 5;
        int centerX = viewX + viewWidth / 2 - 44;
        if (Game.touchMode) {
            // On touch screens the slots centre in the left quarter, leaving the right half for
            // the description panel.
            centerX = viewX + viewWidth / 4 - 44;
        }
        int centerY = viewY + 27 + (titleOffset - 28) / 2;
        startCommand.label = STRINGS[0];
        title = STRINGS[1];
        focusArea = 1;
        slotX = new int[5];
        initialSlotX = new int[4];
        initialSlotY = new int[4];
        slotY = new int[5];
        slotX[0] = centerX + 44 - 11;
        slotX[1] = slotX[0] - 48;
        slotX[3] = slotX[0] + 48;
        slotX[2] = slotX[0];
        slotY[0] = centerY - slotSize / 2 + 3;
        // Pushes slot 0 down if slot 2, two slot heights above it, would rise into the title band
        // that ends 27 px below viewY.
        if (slotY[0] - 2 * slotSize < viewY + 27) {
            slotY[0] = viewY + 27 + 2 * slotSize;
        }
        slotY[2] = slotY[0] - 2 * slotSize;
        slotY[1] = slotY[0] + 28;
        slotY[3] = slotY[0] + 28;
        initialSlotX[0] = slotX[0];
        initialSlotX[1] = slotX[1];
        initialSlotX[2] = slotX[2];
        initialSlotX[3] = slotX[3];
        initialSlotY[0] = slotY[0];
        initialSlotY[1] = slotY[1];
        initialSlotY[2] = slotY[2];
        initialSlotY[3] = slotY[3];
        anchorX = centerX + 44 - 1;
        // Wide screens pull slot 2 down by 4 px and put slot 4 40 px below the centre instead of
        // 50.
        if (Game.wide) {
            slotY[2] = slotY[0] - 2 * slotSize + 4;
            slotX[4] = slotX[0];
            slotY[4] = slotY[0] + 40;
        } else {
            slotX[4] = slotX[0];
            slotY[4] = slotY[0] + 50;
        }
        // The reveal starts fully closed: revealHeight equals the slot size and no offset has been
        // applied yet.
        baseY = initialSlotY[0];
        revealHeight = slotSize;
        revealOffset = 0;
        new StringBuffer(STRINGS[2]).append(5).toString();
        slotUnlocked = false;
        // Puts the start command on the left soft key so it can trigger StartTask.
        leftCommand = startCommand;
        // Clears the previous fusion and reloads cards and inventory with mode already set to 5,
        // so loadItems applies the mode-5 filters.
        resetFusion();
        loadItems(true, false);
    }

    /**
     * Builds the commands and sizes the static view. For a 240 px wide screen the view is capped
     * to 176 and viewX becomes 120 - 88 = 32; on a touch screen 360 px wide it becomes 300 with
     * viewX 30.
     */
    public MapScreen() {
        // A single empty line gives paintDescription and the length checks an array to read before
        // any description exists.
        String[] lines = new String[1];
        lines[0] = "";
        descriptionLines = lines;
        title = STRINGS[3];
        effects = new Vector();
        slotSize = 22;
        slotFilled = new boolean[6];
        slotMarked = new boolean[6];
        heldItems = new Vector();
        rewardId = 0;
        rewardType = 0;
        rewardCount = 1;
        particles = new Vector();
        beams = new Vector();
        slotText = STRINGS[4];
        pendingEffects = new Vector();
        timer = 15;
        chainDelay = -1;
        cursor = 5;
        viewWidth = Game.screenWidth - 10;
        viewHeight = Game.screenHeight - BaseScreen2.defaultHeight - 10;
        if (viewWidth > 176) {
            viewWidth = 176;
        }
        if (viewHeight > 220) {
            viewHeight = 220;
        }
        // This check comes after the 176 cap so the 300 px touch width replaces it.
        if (Game.screenWidth >= 320 && Game.touchMode) {
            viewWidth = 300;
        }
        viewX = Game.screenWidth / 2 - viewWidth / 2;
        // Centres the view vertically in the space above the bottom bar of height defaultHeight,
        // but never less than 5 px from the top.
        if ((viewY = (Game.screenHeight - BaseScreen2.defaultHeight) / 2 - viewHeight / 2) < 5) {
            viewY = 5;
        }
        if (viewX < 5) {
            viewX = 5;
        }
        panelWidth = viewWidth;
        // In the 300 px touch layout the description panel takes the right half, 8 px narrower
        // than half the view, starting 55 px below the view top.
        if (Game.touchMode && viewWidth == 300) {
            panelX = viewX + viewWidth / 2;
            panelY = viewY + 55;
            panelWidth = viewWidth / 2 - 8;
            panelHeight = viewHeight - 54;
        }
        titleOffset = viewHeight - 54;
        pauseCommand = new MenuItem(STRINGS[5], new PauseToggler(this));
        idleCommand = new MenuItem(STRINGS[6], new NullCommand(this));
        startCommand = new MenuItem(STRINGS[0], new StartTask());
        backCommand = new MenuItem(STRINGS[7], new StateTickAction(this));
        menuCommand = new MenuItem("", new MainMenuBuilder(this));
        // Back sits on the right soft key and the menu action on the centre key until a sequence
        // takes them over.
        rightCommand = backCommand;
        centerCommand = menuCommand;
        pendingIndex = 0;
        if (Game.touchMode) {
            pendingIndex = -1;
            focusArea = -1;
            pendingOwnedIndex = -1;
        }
        pendingOwnedIndex = 0;
        if (Game.touchMode) {
            pendingOwnedIndex = -1;
        }
    }

    /**
     * Starts the mode-5 reward animation after the server's answer. The id is cut to a short and
     * the type and count to bytes, so counts above 127 wrap to negative values. It puts a spark on
     * the centre slot and sends a beam from each slot whose index is not a multiple of 4, which
     * with five slots means slots 1, 2 and 3, toward the centre. busy stays true until tick
     * finishes the sequence.
     */
    public final void showReward(int id, int type, int count) {
        // Drops any held keys so a press made during the wait does not act on the new state.
        Game.resetKeys();
        rewardId = (short) id;
        rewardType = (byte) type;
        rewardCount = (byte) count;
        int half = SpriteSizes.table[0][10] / 2;
        // The idle command and the blank start label leave the soft keys without a usable action
        // while the animation runs.
        centerCommand = idleCommand;
        startCommand.label = "";
        AnimatedSprite3 spark = new AnimatedSprite3(slotX[2] + half - 4, baseY + slotSize / 2 - 10, 54);
        particles.addElement(spark);
        for (int i = 0; i < slotX.length; i++) {
            if (i % 4 != 0) {
                // Each beam starts at its slot's tile centre, half the animated tile width in, and
                // ends at slot 2's x, which equals slot 0's, at baseY, which is slot 0's y from
                // open.
                RayEffect beam = new RayEffect(slotX[i] + half - 4, slotY[i] + half - 10, slotX[2] + half - 4,
                        baseY + slotSize / 2 - 10, 40, 2);
                beams.addElement(beam);
            }
        }
        busy = true;
    }

    private void paintBeams(Graphics graphics) {
        for (int i = 0; i < beams.size(); i++) {
            RayEffect beam = (RayEffect) beams.elementAt(i);
            beam.paint(graphics);
        }
    }

    /**
     * Resets the clip first so particles are not cut off by a clip left behind by a scroller.
     */
    private void paintParticles(Graphics graphics) {
        Game.resetClip(graphics);
        for (int i = 0; i < particles.size(); i++) {
            AnimatedSprite3 particle = (AnimatedSprite3) particles.elementAt(i);
            particle.paint(graphics);
        }
    }

    /**
     * Rebuilds the description text for the current selection and, without touch, sizes the panel
     * around it and makes it modal. In mode 6 with cursor 2 the text is selectedItem's template
     * name plus info; otherwise it is the highlighted inventory item's own description. It returns
     * early when Actor.itemBag is empty or selectedIndex is outside the inventory.
     */
    public final void updateDescription() {
        if (mode == 6) {
            if (Actor.itemBag.size() == 0) {
                return;
            }
            if (selectedIndex < 0 || selectedIndex > inventory.size() - 1) {
                return;
            }
            if (cursor == 2) {
                if (selectedItem == null) {
                    return;
                }
                StateHolder template = GameAssets.findEntity(selectedItem.templateId);
                String label = GameItem.joinLines(template.name, STRINGS[8]);
                String text = new StringBuffer(String.valueOf(label))
                        .append(GameItem.joinLines(template.info, STRINGS[8]))
                        .toString();
                descriptionLines = BitmapFont.altFonts[0].wrapText(text, panelWidth - 10);
            }
            if (cursor != 2) {
                GameItem item = (GameItem) inventory.elementAt(selectedIndex);
                // The seen flag makes the packet go out once per item, the first time its
                // description is opened.
                if (!item.seen) {
                    item.seen = true;
                    PacketSender.getInstance().sendBytePair(item.uid, Game.world.player.charId);
                }
                descriptionLines = BitmapFont.altFonts[0].wrapText(item.describe(false), panelWidth - 10);
            }
        }
        if (mode == 5) {
            if (Actor.itemBag.size() == 0) {
                return;
            }
            if (selectedIndex < 0 || selectedIndex > inventory.size() - 1) {
                return;
            }
            GameItem item = (GameItem) inventory.elementAt(selectedIndex);
            if (!item.seen) {
                item.seen = true;
                PacketSender.getInstance().sendBytePair(item.uid, Game.world.player.charId);
            }
            descriptionLines = BitmapFont.altFonts[0].wrapText(item.describe(false), panelWidth - 10);
        }
        // One line gets a fixed 35 px panel; more lines get defaultHeight per line plus 8, so 4
        // lines with a 20 px defaultHeight give 88 px, centred on the screen middle. The top is
        // kept inside the view and the height is capped at 150.
        if (!Game.touchMode && inventory.size() > 0) {
            if (descriptionLines.length == 1) {
                panelHeight = 35;
                panelY = Game.screenHeight / 2 - BitmapFont.altFonts[0].getRowHeight() / 2;
            } else {
                panelHeight = descriptionLines.length * BaseScreen2.defaultHeight + 8;
                panelY = Game.screenHeight / 2
                        - descriptionLines.length * (BaseScreen2.defaultHeight - 3) / 2;
            }
            if (panelY < viewY) {
                panelY = viewY;
            }
            if (panelHeight > 150) {
                panelHeight = 150;
            }
            panelX = viewX;
        }
        // With keys, showing the description clears the left and centre commands, and handleInput
        // then sends up and down to the text scroller instead of the slots.
        if (!Game.touchMode) {
            showDescription = true;
            centerCommand = null;
            leftCommand = null;
        }
    }

    private void paintPanelBackground(Graphics graphics) {
        graphics.setColor(25695);
        // The panel box sits 27 px higher in touch mode and 10 px lower with keys, matching the
        // text offsets paintDescription uses.
        int offset = Game.touchMode ? -27 : 10;
        graphics.fillRect(panelX + 2, panelY + offset, panelWidth, panelHeight - 8);
        graphics.setColor(0xfff640);
        graphics.drawRect(panelX + 2, panelY + offset, panelWidth, panelHeight - 8);
    }

    private void paintDescription(Graphics graphics) {
        Game.resetClip(graphics);
        // A 300 px wide view draws the panel box even while the description is hidden, so the
        // right half keeps its frame; narrower views draw nothing until it is shown, unless in
        // touch mode.
        if (viewWidth >= 300) {
            paintPanelBackground(graphics);
            if (!showDescription && !Game.touchMode) {
                return;
            }
        } else {
            if (!showDescription && !Game.touchMode) {
                return;
            }
            paintPanelBackground(graphics);
        }
        int shift = Game.touchMode ? 24 : 0;
        // One scroll row per description line, defaultHeight - 2 px high; touch mode shifts the
        // scroll area and the text up by 24 px.
        textScroll.configure(descriptionLines.length, BaseScreen2.defaultHeight - 2, panelX, panelY - shift, panelWidth - 2,
                panelHeight - 10, true, 0);
        textScroll.applyClip(graphics, panelX, panelY + (Game.touchMode ? 2 : 10) - shift, panelWidth - 2,
                panelHeight - 15);
        for (int i = 0; i < descriptionLines.length; i++) {
            if (!descriptionLines[i].equals("")) {
                // A leading color digit selects the font and is not drawn
                int fontIndex = (byte) (descriptionLines[i].charAt(0) - '0');
                int start = 1;
                if (!GameState.isFontCode(descriptionLines[i].charAt(0))) {
                    fontIndex = 0;
                    start = 0;
                }
                // Font digits of 5 or more fall back to font 0, so only fonts 0 to 4 can be
                // selected.
                BitmapFont.altFonts[fontIndex >= 5 ? 0 : fontIndex]
                        .drawString(graphics, descriptionLines[i].substring(start), panelX + 8,
                        panelY + i * (BaseScreen2.defaultHeight - 3) + (Game.touchMode ? 6 : 14)
                        - (shift + (Game.touchMode ? 2 : 0)), 0);
            }
        }
    }

    /**
     * Draws the parent first so this dialog appears over it, then the strip for the current mode,
     * the slots, beams and particles, the mode-5 reward, the running effects and the description,
     * with the soft keys from super.paint on top.
     */
    public final void paint(Graphics graphics) {
        if (parentScreen != null) {
            parentScreen.paint(graphics);
        }
        if (mode == 5) {
            GameAssets.drawDialog(graphics, viewX, viewY, viewWidth, viewHeight, 25, title, false, titleOffset - 28);
            Game.resetClip(graphics);
            // The strip scroller gets one cellWidth per inventory entry inside a 27 px high band
            // under the title.
            itemScroll.configure(inventory.size(), cellWidth, viewX, viewY + 28 + titleOffset, viewWidth - 2, 27,
                    false, 0);
            itemScroll.applyClip(graphics, viewX + 2, viewY + 23 + titleOffset, viewWidth - 4, 31);
            for (int i = 0; i < inventory.size(); i++) {
                if (selectedIndex == i) {
                    graphics.setColor(0x636363);
                    graphics.fillRect(viewX + cellWidth * i, viewY + 23 + titleOffset, cellWidth, 28);
                }
                GameItem item;
                (item = (GameItem) inventory.elementAt(i))
                        .draw(graphics, viewX + cellWidth * i + cellWidth / 2, viewY + 36 + titleOffset);
                graphics.setColor(0xddac0e);
                graphics.fillRect(viewX + cellWidth * i, viewY + 22 + titleOffset, 1, 29);
                // The entry currently in the centre slot gets a double outline in the strip,
                // matched by itemId rather than by object.
                if (selectedEntry != null && selectedEntry.itemId == item.itemId) {
                    graphics.setColor(0x31dfff);
                    graphics.drawRect(viewX + cellWidth * i + 1, viewY + 23 + titleOffset,
                            cellWidth - 2, 28);
                    graphics.drawRect(viewX + cellWidth * i + 2, viewY + 24 + titleOffset,
                            cellWidth - 4, 26);
                }
            }
            graphics.setColor(0xddac0e);
            // Closes the right edge of the last cell; with four entries the line is at viewX +
            // 112.
            graphics.fillRect(viewX + cellWidth * inventory.size(), viewY + 22 + titleOffset, 1, 29);
            Game.resetClip(graphics);
        } else if (mode == 6) {
            GameAssets.drawDialog(graphics, viewX, viewY, viewWidth, viewHeight, 25, title, false, titleOffset - 28);
            Game.resetClip(graphics);
            // Cursor 2 swaps the strip for a single cell showing selectedItem's icon and count.
            if (cursor != 2) {
                itemScroll.configure(inventory.size(), cellWidth, viewX, viewY + 28 + titleOffset, viewWidth - 2, 27,
                        false, 0);
                itemScroll.applyClip(graphics, viewX + 2, viewY + 23 + titleOffset, viewWidth - 4, 31);
                for (int i = 0; i < inventory.size(); i++) {
                    if (selectedIndex == i) {
                        graphics.setColor(0x636363);
                        graphics.fillRect(viewX + cellWidth * i, viewY + 23 + titleOffset, cellWidth, 28);
                    }
                    GameItem item;
                    (item = (GameItem) inventory.elementAt(i))
                            .draw(graphics, viewX + cellWidth * i + cellWidth / 2, viewY + 36 + titleOffset);
                    graphics.setColor(0xddac0e);
                    graphics.fillRect(viewX + cellWidth * i, viewY + 22 + titleOffset, 1, 29);
                }
                graphics.setColor(0xddac0e);
                graphics.fillRect(viewX + cellWidth * inventory.size(), viewY + 22 + titleOffset, 1, 29);
            }
            if (selectedItem != null && cursor == 2) {
                graphics.setColor(0x636363);
                graphics.fillRect(viewX + 3, viewY + 23 + titleOffset, cellWidth - 3, 28);
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(selectedItem.templateId).iconId,
                        viewX + cellWidth / 2, viewY + 36 + titleOffset);
                BitmapFont.variantFonts[3]
                        .drawString(graphics, String.valueOf(selectedItem.count),
                        viewX + cellWidth / 2 + slotSize / 2,
                        viewY + 50 + titleOffset - BitmapFont.variantFonts[3].getRowHeight(), 1);
                graphics.setColor(0xddac0e);
                graphics.fillRect(viewX + cellWidth, viewY + 22 + titleOffset, 1, 29);
            }
            Game.resetClip(graphics);
            graphics.setColor(0xea0d0d);
            // Marks the slot under the cursor with a red square 1 px larger than the slot on each
            // side.
            graphics.fillRect(slotX[cursor] - 1, slotY[cursor] - 11, slotSize + 2, slotSize + 2);
        }
        Game.resetClip(graphics);
        paintSlots(graphics);
        paintBeams(graphics);
        paintParticles(graphics);
        if (mode == 5) {
            paintBeams(graphics);
            // The clip window slides up as revealHeight falls: at 22 it starts 10 px below slot
            // 4's y, hiding the reward drawn at y - 6, and at 0 it starts 12 px above, so the
            // reward rises into view.
            graphics.setClip(slotX[4] + 4, slotY[4] - 15 + revealHeight + 3, slotSize, slotSize);
            if (rewardType == 0) {
                GameAssets.drawSpriteCenter(graphics, Walker.frames[rewardId].height, slotX[4] + 4,
                        slotY[4] - 6, 0);
            } else {
                SpriteManager.drawSpriteAnchored(graphics, (short) (rewardId + 6500), slotX[4] + 12, slotY[4] + 2, 3);
                BitmapFont.variantFonts[3]
                        .drawString(graphics, String.valueOf(rewardCount), slotX[4] + 18, slotY[4] + 2, 1);
            }
        }
        // Effects paint after the slots and beams so the chain waves appear above them.
        for (int i = 0; i < effects.size(); i++) {
            AnimatedSprite3 effect = (AnimatedSprite3) effects.elementAt(i);
            effect.paint(graphics);
        }
        paintDescription(graphics);
        super.paint(graphics);
    }

    /**
     * Draws slot frames and their contents. In mode 5, slots 0 and 4 are plain boxes and the
     * others use the animated tile row picked by animFrame; in mode 6 every slot is a plain box.
     * Drawing an item into a mode-6 slot also sets its slotFilled flag.
     */
    private void paintSlots(Graphics graphics) {
        if (mode == 5) {
            for (int i = 0; i < slotX.length; i++) {
                if (i % 4 == 0) {
                    graphics.setColor(0xffffff);
                    graphics.fillRect(slotX[i], slotY[i] - 10, slotSize, slotSize);
                    graphics.setColor(0x636363);
                    graphics.fillRect(slotX[i] + 1, slotY[i] - 9, slotSize - 2, slotSize - 2);
                } else if (GameAssets.getTileImage(10) != null) {
                    // The source rectangle moves down one frame height per animFrame, stepping
                    // through three frames stacked vertically in tile 10.
                    graphics.drawRegion(GameAssets.getTileImage(10), 0,
                            animFrame * SpriteSizes.table[1][10],
                            SpriteSizes.table[0][10],
                            SpriteSizes.table[1][10], 0, slotX[i] - 3,
                            slotY[i] - 10, 0);
                }
            }
        } else if (mode == 6) {
            for (int i = 0; i < slotX.length; i++) {
                graphics.setColor(0xffffff);
                graphics.fillRect(slotX[i], slotY[i] - 10, slotSize, slotSize);
                graphics.setColor(0x636363);
                graphics.fillRect(slotX[i] + 1, slotY[i] - 9, slotSize - 2, slotSize - 2);
            }
        }
        if (mode != 1) {
            if (selectedEntry != null && mode != 5 && mode != 6) {
                selectedEntry.draw(graphics, slotX[0] + 10, slotY[0]);
            }
            if (mode == 6) {
                if (selectedEntry != null) {
                    selectedEntry.draw(graphics, slotX[5] + slotSize / 2, slotY[5] + 1);
                    slotFilled[5] = true;
                }
                if (topItem != null) {
                    topItem.draw(graphics, slotX[1] + slotSize / 2, slotY[1] + 1);
                    slotFilled[0] = true;
                }
                if (slotMarked[1]) {
                    GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(selectedItem.templateId).iconId,
                            slotX[2] + slotSize / 2, slotY[2]);
                    slotFilled[1] = true;
                }
                if (leftItem != null) {
                    leftItem.draw(graphics, slotX[3] + slotSize / 2, slotY[3] + 1);
                    slotFilled[2] = true;
                }
                if (rightItem != null) {
                    rightItem.draw(graphics, slotX[4] + slotSize / 2, slotY[4] + 1);
                    slotFilled[3] = true;
                }
                if (bottomItem != null) {
                    bottomItem.draw(graphics, slotX[6] + slotSize / 2, slotY[6] + 1);
                    slotFilled[4] = true;
                }
            }
            if (selectedEntry != null && mode == 5) {
                Game.resetClip(graphics);
                // This window moves down one pixel per reveal step while the entry is drawn in
                // place, so the entry disappears from the top as the reward rises.
                graphics.setClip(slotX[0], slotY[0] - slotSize / 4 + revealOffset - 5, slotSize, slotSize);
                selectedEntry.draw(graphics, slotX[0] + 11, slotY[0] + 1);
            }
        }
    }

    /**
     * Advances one frame: the reveal, beams and particles, the mode-6 reset and chain waves,
     * effect bursts, the mode-5 closing countdown, the parent screen, then touch or key scrolling
     * and slot taps.
     */
    public final void tick() {
        // Runs on every second frame, so a 22 px reveal takes 44 frames.
        if (revealing && Game.frameCounter % 2 == 0 && revealHeight > 0) {
            revealHeight -= 1;
            revealOffset += 1;
        }
        int halfFrame = SpriteSizes.table[0][10] / 2;
        for (int i = 0; i < beams.size(); i++) {
            RayEffect beam;
            // While the reward is still more than 4 px from fully shown, each beam adds two
            // falling drops from the centre toward slot 4 on every tick, and a spark on every
            // second frame.
            if ((beam = (RayEffect) beams.elementAt(i)) != null && mode == 5) {
                if (revealHeight > 4) {
                    int half = SpriteSizes.table[0][10] / 2;
                    for (int j = 0; j < 2; j++) {
                        RainDrop drop = new RainDrop(slotX[2] + half - 4,
                                baseY + slotSize / 2 - 10, j * 2,
                                slotY[4] + slotSize / 2 - 10, 0);
                        particles.addElement(drop);
                    }
                }
                if (Game.frameCounter % 2 == 0) {
                    AnimatedSprite3 spark = new AnimatedSprite3(slotX[2] + halfFrame - 4,
                            baseY + slotSize / 2 - 10, 54);
                    particles.addElement(spark);
                }
            }
            beam.update2();
            // Each beam leaves a spark at its current end point on every second frame.
            if (Game.frameCounter % 2 == 0) {
                AnimatedSprite3 trail = new AnimatedSprite3(beam.endX, beam.endY, 54);
                particles.addElement(trail);
            }
            // A beam reporting active is removed and marks both sequences done; since the list
            // shrinks, the element after it is handled on the next tick.
            if (beam.active) {
                beams.removeElement(beam);
                finishing = true;
                chainReady = true;
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            AnimatedSprite3 particle;
            if ((particle = (AnimatedSprite3) particles.elementAt(i)) != null) {
                particle.update();
            }
            // A finished particle of kind -1 starts the reward reveal before being removed.
            if (particle.finished && particle.kind == -1) {
                revealing = true;
                particles.removeElement(particle);
            }
            if (particle.finished) {
                particles.removeElement(particle);
            }
        }
        // In mode 6 the slots clear once the timer has passed zero and no beam is still running.
        if (mode == 6 && this.pendingReset) {
            centerCommand = idleCommand;
            pauseCommand.label = "";
            if (timer >= 0) {
                timer -= 1;
            }
            if (timer < 0 && beams.size() <= 0) {
                timer = 15;
                clearSlots();
                this.pendingReset = false;
            }
        }
        // Touch mode has no explicit open action for the description, so it is rebuilt every tick
        // while the inventory has entries.
        if (Game.touchMode && inventory.size() > 0) {
            updateDescription();
        }
        if (chainDelay >= 0) {
            chainDelay -= 1;
        }
        // Once beams are done and chainDelay has run out, a wave of paths from each outer slot to
        // the centre slot starts every 15 frames, at most three times per fusion.
        if (chainDelay < 0 && this.chainReady && Game.frameCounter % 15 == 0 && chainCount < 3 && mode == 6) {
            for (int i = 1; i < slotX.length; i++) {
                PathAnimation path = new PathAnimation(slotX[i] + slotSize / 2, slotY[i],
                        slotX[0] + slotSize / 2, slotY[0]);
                effects.addElement(path);
            }
            chainCount += 1;
        }
        for (int i = 0; i < effects.size(); i++) {
            AnimatedSprite3 effect;
            (effect = (AnimatedSprite3) effects.elementAt(i)).update();
            // A finished path bursts into ten drops and a flash at the centre slot.
            if (effect.finished) {
                for (int j = 0; j < 10; j++) {
                    RainDrop drop = new RainDrop(slotX[0] + slotSize / 2, slotY[0],
                            0, slotY[0] + 80, -1);
                    particles.addElement(drop);
                }
                AnimatedSprite3 flash = new AnimatedSprite3(slotX[0] + slotSize / 2, slotY[0], 50);
                particles.addElement(flash);
                pendingEffects.addElement(effect);
            }
        }
        for (int i = 0; i < pendingEffects.size(); i++) {
            effects.removeElement(pendingEffects.elementAt(i));
        }
        pendingEffects.removeAllElements();
        // Both layouts keep focus on the item strip.
        if (mode == 5 || mode == 6) {
            focusArea = 1;
        }
        animFrame += 1;
        if (animFrame >= 3) {
            animFrame = 0;
        }
        // In mode 5 the sequence closes only after every particle is gone and a further 16 ticks
        // have passed; it then frees the centre slot, restores the start label and menu command,
        // and resets the fusion.
        if (finishing && particles.size() <= 0 && mode == 5) {
            if (timer >= 0) {
                timer -= 1;
            }
            if (timer < 0) {
                selectedEntry = null;
                finishing = false;
                busy = false;
                timer = 15;
                startCommand.label = STRINGS[0];
                centerCommand = menuCommand;
                resetFusion();
            }
        }
        if (parentScreen != null) {
            parentScreen.tick();
        }
        if (inputDelay > 0) {
            inputDelay -= 1;
        }
        if (inputDelay <= 0) {
            inputDelay = 0;
        }
        int itemPicked = 0;
        int ownedPicked = 0;
        // Scrolling and picking are skipped while a dialog is open.
        if (Game.activeDialog == null) {
            if (Game.touchMode) {
                // Only one scroll area may stay active at a time
                if (textScroll.reachedEnd) {
                    itemScroll.reachedEnd = false;
                    ownedScroll.reachedEnd = false;
                } else if (itemScroll.reachedEnd) {
                    textScroll.reachedEnd = false;
                    ownedScroll.reachedEnd = false;
                } else if (ownedScroll.reachedEnd) {
                    itemScroll.reachedEnd = false;
                    textScroll.reachedEnd = false;
                }
                // Strip picks need the popup menu to be non-selectable and no input delay; a
                // confirmed tap while the description is shown runs the right soft command.
                if (itemScroll.reachedEnd && !Game.popupMenu.selectable && inputDelay == 0) {
                    focusArea = 1;
                    ViewState state;
                    if ((state = itemScroll.update()).enabled || state.visible) {
                        selectedIndex = state.index;
                        pendingIndex = state.index;
                        itemPicked = 1;
                        if (rightCommand != null && showDescription && Game.isTapConfirmed()) {
                            rightCommand.action.run2();
                        }
                    }
                }
                itemScroll.animate();
                if (ownedScroll.reachedEnd && !Game.popupMenu.selectable && inputDelay == 0) {
                    focusArea = 0;
                    ViewState state;
                    if ((state = ownedScroll.update()).enabled || state.visible) {
                        ownedIndex = state.index;
                        pendingOwnedIndex = state.index;
                        ownedPicked = 1;
                        if (rightCommand != null && showDescription && Game.isTapConfirmed()) {
                            rightCommand.action.run2();
                        }
                    }
                }
                ownedScroll.animate();
                if (textScroll.reachedEnd && !Game.popupMenu.selectable) {
                    textScroll.update();
                }
                textScroll.animate();
                // On pointer release a pending pick is committed and the menu action runs for it,
                // then all three scrollers give up their claim.
                if (!Game.pointerDown) {
                    if (itemScroll.reachedEnd && itemPicked != 0) {
                        if (selectedIndex > -1 && selectedIndex <= inventory.size() - 1) {
                            if (pendingIndex != -1) {
                                selectedIndex = pendingIndex;
                            }
                            menuCommand.action.run2();
                        }
                    } else if (ownedScroll.reachedEnd && ownedPicked != 0 && ownedIndex > -1
                            && ownedIndex <= items.size() - 1) {
                        if (pendingOwnedIndex != -1) {
                            ownedIndex = pendingOwnedIndex;
                        }
                        menuCommand.action.run2();
                    }
                    textScroll.reachedEnd = false;
                    itemScroll.reachedEnd = false;
                    ownedScroll.reachedEnd = false;
                }
            } else if (!showDescription) {
                ViewState state;
                if ((state = itemScroll.update()).enabled || state.visible) {
                    selectedIndex = state.index;
                    itemScroll.scrollTo(selectedIndex * (cellWidth + 2));
                }
                itemScroll.animate();
                ViewState ownedState;
                if ((ownedState = ownedScroll.update()).enabled || ownedState.visible) {
                    ownedIndex = ownedState.index;
                    ownedScroll.scrollTo(ownedIndex * (cellWidth + 2));
                }
                ownedScroll.animate();
            } else {
                textScroll.update();
                textScroll.animate();
            }
        }
        // A tap inside a mode-6 slot's drawn box, from y - 10 down one slot size, moves the cursor
        // there and returns the strip to its start; the centre slot, index 0, cannot be picked
        // this way.
        if (Game.pointerPressed && mode == 6) {
            Game.pointerPressed = false;
            for (int i = 1; i < slotX.length; i++) {
                if (Game.pointerX >= slotX[i] && Game.pointerX <= slotX[i] + slotSize
                        && Game.pointerY >= slotY[i] - 10
                        && Game.pointerY <= slotY[i] - 10 + slotSize) {
                    cursor = (byte) i;
                    selectedIndex = 0;
                    itemScroll.scrollTo(cellWidth);
                }
            }
        }
        super.tick();
    }

    /**
     * Handles key presses: with the description shown, keyPressed[2] and keyPressed[8] scroll the
     * text by 50 px within 0 and maxX, and in mode 5 keyPressed[2] is not used for this. Otherwise
     * they move the slot cursor and keyPressed[4] and keyPressed[6] move the strip selection.
     */
    public final void handleInput() {
        if (showDescription) {
            if (Game.keyPressed[2] && mode != 5) {
                Game.keyPressed[2] = false;
                textScroll.targetX -= 50;
                if (textScroll.targetX < 0) {
                    textScroll.targetX = 0;
                }
            } else if (Game.keyPressed[8]) {
                Game.keyPressed[8] = false;
                textScroll.targetX += 50;
                if (textScroll.targetX > textScroll.maxX) {
                    textScroll.targetX = textScroll.maxX;
                }
            }
        } else {
            // Moving the cursor first copies every occupied slot's item into heldItems; stepping
            // back from 1 wraps to 6.
            if (Game.keyPressed[2] && mode != 5) {
                Game.keyPressed[2] = false;
                cursor -= 1;
                if (topItem != null) {
                    heldItems.addElement(topItem);
                }
                if (leftItem != null) {
                    heldItems.addElement(leftItem);
                }
                if (rightItem != null) {
                    heldItems.addElement(rightItem);
                }
                if (selectedEntry != null) {
                    heldItems.addElement(selectedEntry);
                }
                if (bottomItem != null) {
                    heldItems.addElement(bottomItem);
                }
                if (cursor < 1) {
                    cursor = 6;
                }
                if (mode == 6) {
                    selectedIndex = 0;
                    itemScroll.scrollTo(cellWidth);
                }
            } else if (Game.keyPressed[8]) {
                Game.keyPressed[8] = false;
                if (topItem != null) {
                    heldItems.addElement(topItem);
                }
                if (leftItem != null) {
                    heldItems.addElement(leftItem);
                }
                if (rightItem != null) {
                    heldItems.addElement(rightItem);
                }
                if (selectedEntry != null) {
                    heldItems.addElement(selectedEntry);
                }
                if (bottomItem != null) {
                    heldItems.addElement(bottomItem);
                }
                cursor += 1;
                if (cursor > 6) {
                    cursor = 1;
                }
                if (mode == 6) {
                    selectedIndex = 0;
                    itemScroll.scrollTo(cellWidth);
                }
            }
            // Selection wraps at both ends; with an empty inventory a left press gives -1 and a
            // right press gives 0, values updateDescription rejects.
            if (Game.keyPressed[4]) {
                Game.keyPressed[4] = false;
                selectedIndex -= 1;
                if (selectedIndex < 0) {
                    selectedIndex = inventory.size() - 1;
                }
                itemScroll.scrollTo(selectedIndex * cellWidth);
            } else if (Game.keyPressed[6]) {
                Game.keyPressed[6] = false;
                selectedIndex += 1;
                if (selectedIndex > inventory.size() - 1) {
                    selectedIndex = 0;
                }
                itemScroll.scrollTo(selectedIndex * cellWidth);
            }
        }
        super.handleInput();
    }

    /**
     * Rebuilds items from loose cards first and bound cards second, keeping cards whose template
     * type fits the mode: TYPE_6 for 0, TYPE_7 for 2, TYPE_8 for 3, type 0 for any other mode.
     * Each static card reference with a matching templateId and bound state is repointed at the
     * new card. It then replaces inventory by a mode-specific query and sets selectedEntry to the
     * first entry with itemId 0, leaving it unchanged if there is none.
     */
    private void loadItems(boolean refresh, boolean keepSelection) {
        items.removeAllElements();
        inventory.removeAllElements();
        Vector loose;
        int size = (loose = CardStore.looseCards).size();
        int firstFound = 0;
        int secondFound = 0;
        int thirdFound = 0;
        for (int i = 0; i < size; i++) {
            Card card;
            StateHolder template = GameAssets.findEntity((card = (Card) loose.elementAt(i)).templateId);
            if (mode == 0) {
                if (template.type == StateHolder.TYPE_6) {
                    // Loose cards are matched only against references that are not bound, and
                    // bound cards only against bound references, so a loose and a bound copy of
                    // one template stay distinct.
                    if (currentItem != null && currentItem.templateId == card.templateId && !currentItem.bound) {
                        currentItem = card;
                        firstFound = 1;
                    }
                    items.addElement(card);
                }
            } else if (mode == 2) {
                if (template.type == StateHolder.TYPE_7) {
                    if (currentItem != null && currentItem.templateId == card.templateId && !currentItem.bound) {
                        currentItem = card;
                    }
                    items.addElement(card);
                }
            } else if (mode == 3) {
                if (template.type == StateHolder.TYPE_8) {
                    if (currentItem != null && currentItem.templateId == card.templateId && !currentItem.bound) {
                        currentItem = card;
                    }
                    items.addElement(card);
                }
            } else if (template.type == 0) {
                if (currentItem != null && currentItem.templateId == card.templateId && !currentItem.bound) {
                    currentItem = card;
                    firstFound = 1;
                }
                if (secondItem != null && secondItem.templateId == card.templateId && !secondItem.bound) {
                    secondItem = card;
                    secondFound = 1;
                }
                if (thirdItem != null && thirdItem.templateId == card.templateId && !thirdItem.bound) {
                    thirdItem = card;
                    thirdFound = 1;
                }
                // In mode 6 selectedItem ends as the last loose type-0 card listed.
                if (mode == 6) {
                    selectedItem = card;
                }
                items.addElement(card);
            }
        }
        Vector bound;
        int boundSize = (bound = CardStore.boundCards).size();
        int firstBoundFound = 0;
        int secondBoundFound = 0;
        int thirdBoundFound = 0;
        for (int i = 0; i < boundSize; i++) {
            Card card;
            StateHolder template = GameAssets.findEntity((card = (Card) bound.elementAt(i)).templateId);
            if (mode == 0) {
                if (template.type == StateHolder.TYPE_6) {
                    if (currentItem != null && currentItem.templateId == card.templateId && currentItem.bound) {
                        currentItem = card;
                        firstBoundFound = 1;
                    }
                    items.addElement(card);
                    // Cards from the bound list are flagged bound as they are added.
                    card.bound = true;
                }
            } else if (mode == 2) {
                if (template.type == StateHolder.TYPE_7) {
                    if (currentItem != null && currentItem.templateId == card.templateId && currentItem.bound) {
                        currentItem = card;
                    }
                    items.addElement(card);
                    card.bound = true;
                }
            } else if (mode == 3) {
                if (template.type == StateHolder.TYPE_8) {
                    if (currentItem != null && currentItem.templateId == card.templateId && currentItem.bound) {
                        currentItem = card;
                    }
                    items.addElement(card);
                    card.bound = true;
                }
            } else if (template.type == 0) {
                if (currentItem != null && currentItem.templateId == card.templateId && currentItem.bound) {
                    currentItem = card;
                    firstBoundFound = 1;
                }
                if (secondItem != null && secondItem.templateId == card.templateId && secondItem.bound) {
                    secondItem = card;
                    secondBoundFound = 1;
                }
                if (thirdItem != null && thirdItem.templateId == card.templateId && thirdItem.bound) {
                    thirdItem = card;
                    thirdBoundFound = 1;
                }
                items.addElement(card);
                card.bound = true;
            }
        }
        // In mode 0, references that matched no card are cleared; second and third are set found
        // only in the default branch, so mode 0 always clears them.
        if (mode == 0) {
            if (firstFound == 0 && firstBoundFound == 0) {
                currentItem = null;
            }
            if (secondFound == 0 && secondBoundFound == 0) {
                secondItem = null;
            }
            if (thirdFound == 0 && thirdBoundFound == 0) {
                thirdItem = null;
            }
        }
        if (mode == 0) {
            inventory = GameItem.findByType(itemLevel);
        } else if (mode == 2) {
            inventory = GameItem.findEquippable(itemLevel, 1);
        } else if (mode == 3) {
            inventory = GameItem.findOtherType(0);
        } else {
            inventory = GameItem.findNotLocked();
        }
        for (int i = 0; i < inventory.size(); i++) {
            GameItem item = (GameItem) inventory.elementAt(i);
            if (0 == item.itemId) {
                selectedEntry = item;
                return;
            }
        }
    }

    /**
     * Empties every slot, restores the pause label and the menu command, stops the chain, and
     * reloads cards so loadItems can assign a new centre entry.
     */
    private void clearSlots() {
        currentItem = null;
        pauseCommand.label = STRINGS[5];
        centerCommand = menuCommand;
        this.chainReady = false;
        chainCount = 0;
        topItem = null;
        selectedItem = null;
        leftItem = null;
        rightItem = null;
        bottomItem = null;
        heldItems.removeAllElements();
        for (int i = 0; i < slotFilled.length; i++) {
            slotFilled[i] = false;
            slotMarked[i] = false;
        }
        selectedEntry = null;
        loadItems(true, false);
    }

    /**
     * Resets a whole fusion: stops the chain and pending reset, clears the slots, returns the
     * cursor to 5 and frees the busy flag, then clears the other static references and reloads.
     * The second load decides selectedEntry.
     */
    private void resetFusion() {
        if (mode == 5) {
            centerCommand = menuCommand;
        }
        chainReady = false;
        chainCount = 0;
        pendingReset = false;
        clearSlots();
        cursor = 5;
        busy = false;
        secondItem = null;
        thirdItem = null;
        selectedEntry = null;
        loadItems(true, false);
    }

    public final void show() {
        super.show();
    }

    /**
     * Keeps the parent so paint and tick can draw and advance it underneath.
     */
    public final void activate(BaseScreen2 parentScreen) {
        this.parentScreen = parentScreen;
        super.activate(parentScreen);
    }

    /**
     * True only when all six slot flags are set; since paintSlots sets them, the answer depends on
     * a paint having run since the last clearSlots.
     */
    public static boolean allSlotsFilled(MapScreen screen) {
        for (int i = 0; i < screen.slotFilled.length; i++) {
            if (!screen.slotFilled[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Queues the chain beams in mode 6: one from slot 6 to slot 1, then one from each slot i to i
     * + 1 with delay 6 + 2i. With five slots the delays are 8, 10 and 12, so chainDelay ends at
     * 12; tick starts the waves after that runs out and a beam has completed.
     */
    public static void startFusion(MapScreen screen) {
        RayEffect first = new RayEffect(screen.slotX[6] + screen.slotSize / 2,
                screen.slotY[6], screen.slotX[1] + screen.slotSize / 2, screen.slotY[1],
                100, 3, 3);
        screen.beams.addElement(first);
        for (int i = 1; i < screen.slotX.length - 1; i++) {
            RayEffect beam = new RayEffect(screen.slotX[i] + screen.slotSize / 2, screen.slotY[i],
                    screen.slotX[i + 1] + screen.slotSize / 2, screen.slotY[i + 1],
                    100, 3, 6 + (i << 1));
            screen.beams.addElement(beam);
            screen.chainDelay = 6 + (i << 1);
        }
    }

    // the start command of mode 5: the chosen item goes to the server as an item operation of type 4
    // (message -68, beside the forge's 1 to 3 and 5); its answer shows the reward (showReward)
    private final class StartTask implements Task {
        /**
         * Sets busy before sending so repeated presses send once; busy is cleared again by the
         * mode-5 closing countdown or resetFusion.
         */
        public final void run2() {
            if (selectedEntry != null && !busy) {
                busy = true;
                PacketSender.getInstance().sendShortIntIntByte(selectedEntry.uid, 4, 0, 0);
            }
        }
    }

    /**
     * Reports whether an item, compared by itemId, already sits in a slot other than the one under
     * the cursor: cursor 1 ignores topItem, 3 ignores leftItem, 4 ignores rightItem, 5 ignores
     * selectedEntry and 6 ignores bottomItem. Cursor 2 and any other value return false.
     */
    public static boolean isItemUsed(MapScreen screen, GameItem item) {
        switch (screen.cursor) {
            case 1:
                if (selectedEntry != null && selectedEntry.itemId == item.itemId
                        || screen.leftItem != null && screen.leftItem.itemId == item.itemId
                        || screen.rightItem != null && screen.rightItem.itemId == item.itemId
                        || screen.bottomItem != null && screen.bottomItem.itemId == item.itemId) {
                    return true;
                }
                break;
            case 3:
                if (selectedEntry != null && selectedEntry.itemId == item.itemId
                        || screen.topItem != null && screen.topItem.itemId == item.itemId
                        || screen.rightItem != null && screen.rightItem.itemId == item.itemId
                        || screen.bottomItem != null && screen.bottomItem.itemId == item.itemId) {
                    return true;
                }
                break;
            case 4:
                if (selectedEntry != null && selectedEntry.itemId == item.itemId
                        || screen.leftItem != null && screen.leftItem.itemId == item.itemId
                        || screen.topItem != null && screen.topItem.itemId == item.itemId
                        || screen.bottomItem != null && screen.bottomItem.itemId == item.itemId) {
                    return true;
                }
                break;
            case 5:
                if (screen.topItem != null && screen.topItem.itemId == item.itemId
                        || screen.leftItem != null && screen.leftItem.itemId == item.itemId
                        || screen.rightItem != null && screen.rightItem.itemId == item.itemId
                        || screen.bottomItem != null && screen.bottomItem.itemId == item.itemId) {
                    return true;
                }
                break;
            case 6:
                if (selectedEntry != null && selectedEntry.itemId == item.itemId
                        || screen.leftItem != null && screen.leftItem.itemId == item.itemId
                        || screen.rightItem != null && screen.rightItem.itemId == item.itemId
                        || screen.topItem != null && screen.topItem.itemId == item.itemId) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Passes 1 to 5 through unchanged and maps any other value to 0, so 7 and -1 both give 0.
     */
    private static int slotIndex(int value) {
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

    // Unpacks length-prefixed strings from the XOR-encoded table
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        // Each character is XORed with key ^ mask, the mask chosen by position modulo 7 from seven
        // constants, so position 9 uses the third constant.
        char[] chars = packed.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 0x6bc3;
                    break;
                case 1:
                    mask = 0xe1a2;
                    break;
                case 2:
                    mask = 0x20ce;
                    break;
                case 3:
                    mask = 0x9f7b;
                    break;
                case 4:
                    mask = 0xea87;
                    break;
                case 5:
                    mask = 0x9beb;
                    break;
                default:
                    mask = 0x10f7;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        // The decoded text is a run of records: one character holding a length, then that many
        // characters. Each record becomes an interned string stored at the next index from offset,
        // so out must have room for every record.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
