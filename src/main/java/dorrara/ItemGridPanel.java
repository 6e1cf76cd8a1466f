/*
 * Runs a single shared overlay screen that draws a row of slots, two horizontal scrolling strips
 * and a wrapped text box on top of a parent screen. setMode picks the slot layout and action label
 * for modes 0 to 4, clears the static selections and calls rebuildList. rebuildList refills the
 * static materials vector from Walker.running and then Walker.done, filtered by entity level for
 * the mode, re-links the chosen main, second and third materials and chosenItem to the fresh
 * entries, and queries GameItem for the items vector. tick slides the first two slots once
 * flashTimer reaches zero, counts inputDelay down and turns scroll or touch reports into itemIndex
 * or materialIndex; handleInput does the same for key flags. updateLines fills textLines for the
 * focused entry, and paint draws the parent, the dialog frame, both strips, the slots, an info box
 * and the text box in that order. The selections, both vectors and the panel geometry are static,
 * so every user of the class sees the same state.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Kept as one instance through getInstance; the constructor writes the static panel geometry, so
 * building another instance recomputes it for all users.
 */
public final class ItemGridPanel extends BaseScreen2 {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static ItemGridPanel instance;
    /**
     * Screen width minus 10, capped at 176, or 300 on touch screens at least 320 wide; every slot,
     * strip and text position below is derived from it.
     */
    private static int panelWidth;
    /**
     * Screen height minus defaultHeight minus 10, capped at 220.
     */
    private static int panelHeight;
    /**
     * Panel left edge, centred on the screen and never below 5.
     */
    private static int panelX;
    /**
     * Panel top edge, centred in the area above defaultHeight and never below 5.
     */
    private static int panelY;
    /**
     * Rebuilt by rebuildList with running entries first and done entries after them; materialIndex
     * and the material cells in paint index into it.
     */
    public static Vector materials;
    /**
     * Scroll state of the item strip; in touch mode tick lets at most one of the three scrolls
     * keep reachedEnd at a time.
     */
    private ScrollPhysics itemScroll;
    /**
     * Scroll state of the text box; handleInput moves its targetX by 50 per key press while text
     * is shown.
     */
    public ScrollPhysics textScroll;
    /**
     * Scroll state of the material strip, configured in paint with a 30 pixel cell pitch.
     */
    private ScrollPhysics materialScroll;
    /**
     * Text box geometry: set in the constructor for the 300 pixel touch layout, otherwise
     * recomputed by updateLines on each call.
     */
    private int textX;
    private int textY;
    private int textWidth;
    private int textHeight;
    /**
     * Width of one strip cell, 28 pixels; cell i starts at panelX + 28 * i.
     */
    private int cellSize;
    /**
     * Highlighted position in items; wrapping back on an empty list leaves it at -1, which
     * updateLines and tick reject.
     */
    public int itemIndex;
    /**
     * Last index reported by a touch on the item strip; -1 means none, and tick then keeps
     * itemIndex as it is.
     */
    private int pendingItemIndex;
    /**
     * panelHeight minus 54; the item row sits at panelY + listOffsetY + 23 and the material row 28
     * pixels above it.
     */
    private int listOffsetY;
    /**
     * Highlighted position in materials, wrapped by keys 4 and 6 the same way as itemIndex.
     */
    public int materialIndex;
    private int pendingMaterialIndex;
    /**
     * Screen that paint and tick run first, so this panel draws on top of it.
     */
    public BaseScreen2 parent;
    /**
     * Wrapped text lines; the first char of a line may choose the font, see drawLines.
     */
    public String[] textLines;
    public String title;
    public boolean textVisible;
    /**
     * Current layout and filter, 0 to 4; only setMode assigns it, and rebuildList and drawSprites
     * branch on it.
     */
    public byte mode;
    public MenuItem backCommand;
    private MenuItem hideTextCommand;
    public MenuItem selectCommand;
    public MenuItem actionCommand;
    public MenuItem extraCommand;
    /**
     * Set to 10 by refreshAnimation and lowered by one per tick; slots slide only at 0 and their
     * inner fill is drawn only on even values.
     */
    private int flashTimer;
    /**
     * Item shown in slot 0; matched by uid in paint and re-picked from savedItemId after a
     * rebuild.
     */
    public static GameItem chosenItem;
    /**
     * Selections pointing into materials; each rebuild swaps them for the new entry with the same
     * code and equipped flag.
     */
    public static ItemData mainMaterial;
    public static ItemData secondMaterial;
    public static ItemData thirdMaterial;
    /**
     * Top-left corners of the 22 by 22 slots; arrays hold 2 slots in modes 0, 2 and 3, 4 in mode 1
     * and 3 in mode 4.
     */
    private int[] xs;
    private int[] ys;
    /**
     * X positions tick slides xs[0] and xs[1] toward; equal to xs after setMode, moved by
     * refreshAnimation.
     */
    private int[] targets;
    /**
     * True only after refreshAnimation; setMode leaves it false on both paths.
     */
    public boolean slotsChanged;
    /**
     * Set by refresh and cleared by reset; the info box is drawn only while this is true, mode is
     * not 0 and infoText is not empty.
     */
    public boolean infoVisible;
    /**
     * Centre x of the info box, n + 43 in every mode except 0, one pixel left of slot 0's centre
     * at n + 44.
     */
    private int infoX;
    public String infoText;
    /**
     * Focused strip: 1 is the item strip, 0 the material strip, -1 neither; it decides the
     * highlight, what updateLines describes and what keys 4 and 6 move.
     */
    public byte focusRow;
    /**
     * Counted down to 0 by tick; touch picks in the strips are only taken while it is 0.
     */
    public byte inputDelay;
    /**
     * Moved only by keys 4 and 6 while focusRow is neither 0 nor 1, wrapping to xs.length - 1.
     */
    private int slotCursor;
    /**
     * Replaced by a GameItem query on every rebuild; itemIndex indexes into it.
     */
    public static Vector items;
    /**
     * Saved selection keys: with restoreSaved, rebuildList fills an empty slot from an entry whose
     * code and equipped flag equal these.
     */
    public static boolean savedMainEquipped;
    public static boolean savedThirdEquipped;
    public static boolean savedSecondEquipped;
    public static boolean restorePending;
    public static short savedMainCode;
    public static short savedThirdCode;
    public static short savedSecondCode;
    /**
     * Compared with each item uid at the end of rebuildList to pick chosenItem again.
     */
    public static short savedItemId;
    private static byte itemGroup;
    /**
     * Passed to the GameItem queries in rebuildList: itemCategory starts at 1 and itemFilter at 4.
     */
    private static byte itemCategory;
    static byte itemFilter;
    /**
     * Table of 8 strings, read by index for the command labels, title, infoText and the line
     * separator in updateLines.
     */
    private static final String[] strings = new String[1557 - 921 - (0x3e2 ^ 0x2f6) ^ 1016 - 664];

    static {
        // decodeStrings4 writes entries from index 0 on, then Blank.fill receives the same array.
        decodeStrings4("", 29391 - 754 - (0x2c3 ^ 0x108), ItemGridPanel.strings, 813 - 277 - (796 - 625) ^ (0x177 ^ 0x1a));
        Blank.fill(strings);
        int i = (0x3c2 ^ 0x15c4) << (478 - 301 ^ 0xa1) | 29728 - 304;
        ItemGridPanel.materials = new Vector();
        ItemGridPanel.mainMaterial = null;
        ItemGridPanel.secondMaterial = null;
        ItemGridPanel.thirdMaterial = null;
        ItemGridPanel.items = new Vector();
        ItemGridPanel.restorePending = 855 - 854 != 0;
        // The three saved codes start at -1; savedItemId keeps the field default 0.
        ItemGridPanel.savedMainCode = (short)(176 - 261 ^ 0x54);
        ItemGridPanel.savedThirdCode = (short)(0xa6 ^ 0xffffff59);
        ItemGridPanel.savedSecondCode = (short)(463 - 464);
        ItemGridPanel.itemGroup = (byte)(697 - 320 ^ 0x179);
        ItemGridPanel.itemCategory = (byte)(447 - 446);
        ItemGridPanel.itemFilter = (byte)(233 - 229);
    }

    /**
     * Lazy singleton: the first call runs the constructor and its layout maths, later calls return
     * the same object.
     */
    public static ItemGridPanel getInstance() {
        if (ItemGridPanel.instance == null) {
            return ItemGridPanel.instance = new ItemGridPanel();
        }
        return ItemGridPanel.instance;
    }

    /**
     * Returns all three scrolls and both indexes to the start, then rebuilds the lists for the
     * current mode.
     */
    public final void reset() {
        this.itemScroll.reset();
        this.materialScroll.reset();
        this.textScroll.reset();
        ItemGridPanel.materials = new Vector();
        this.itemIndex = 0x36 ^ 0x36;
        this.materialIndex = 0xd5 ^ 0xd5;
        this.infoVisible = (0x17 ^ 0x17) != 0;
        // With false, setMode leaves focusRow, textVisible and the text scroll alone but still
        // clears every selection and rebuilds both lists.
        this.setMode(this.mode, 115 - 115 != 0);
        this.focusRow = (byte)(603 - 603);
        this.pendingItemIndex = 945 - 945;
        this.pendingMaterialIndex = 0x125 ^ 0x125;
        // In touch mode focusRow and both pending indexes become -1, so no cell is highlighted and
        // tick keeps the indexes until a strip reports a touch.
        if (Game.touchMode) {
            this.focusRow = (byte)(0x39e ^ 0xfffffc61);
            this.pendingItemIndex = 294 - 381 ^ 0x56;
            this.pendingMaterialIndex = 102 - 103;
        }
        // pendingMaterialIndex ends at 0 without touch and -1 with touch, the same values the
        // lines above give.
        this.pendingMaterialIndex = 0x175 ^ 0x175;
        if (Game.touchMode) {
            this.pendingMaterialIndex = 0x3a7 ^ 0xfffffc58;
        }
    }

    /**
     * Lays out the slots for the given mode, sets the action label and rebuilds the lists; b true
     * also moves focus back, hides the text box and resets its scroll.
     */
    public final void setMode(final byte mode, final boolean b) {
        // n is the slot origin, panel centre minus 44 (quarter point minus 44 on touch); n2 is the
        // vertical centre minus 35. With panelX 32, panelWidth 176, panelY 40 and panelHeight 220,
        // n = 76 and n2 = 115.
        int n = ItemGridPanel.panelX + ItemGridPanel.panelWidth / (457 - 314 ^ 0x8d) - (0x180 ^ 0x1ac);
        final int n2 = ItemGridPanel.panelY + ItemGridPanel.panelHeight / (373 - 127 ^ 0xf4) - (479 - 365 ^ 0x51);
        if (Game.touchMode) {
            n = ItemGridPanel.panelX + ItemGridPanel.panelWidth / (542 - 55 ^ 0x1e3) - (716 - 672);
        }
        // Mode 0: two slots side by side at x n and n + 66 on row n2; targets equal the positions,
        // so nothing slides until refreshAnimation.
        if (mode == 0) {
            this.xs = new int[403 - 43 ^ 0x16a];
            this.targets = new int[456 - 454];
            this.ys = new int[259 - 33 ^ 0xe0];
            this.xs[331 - 331] = n;
            this.xs[0x12e ^ 0x12f] = n + (281 - 69 ^ 0xf8) + (0x3de ^ 0x3c8);
            this.ys[523 - 485 ^ 0x26] = n2;
            this.ys[768 - 303 ^ 0x1d0] = n2;
            this.targets[969 - 969] = this.xs[319 - 319];
            this.targets[704 - 703] = this.xs[0x184 ^ 0x185];
        }
        else if (mode == (0x240 ^ 0x241)) {
            // Mode 1: slot 0 at (n + 33, n2 - 18) above a row of slots 1 to 3 at x n - 22, n + 33
            // and n + 88, y n2 + 11, 55 pixels apart; with n 76 the row sits at x 54, 109 and 164.
            this.actionCommand.label = ItemGridPanel.strings[666 - 196 - (0x1a4 ^ 0xa7) ^ 563 - 352];
            this.xs = new int[316 - 36 ^ 0x11c];
            this.targets = new int[123 - 119];
            this.ys = new int[0x3b5 ^ 0x3b1];
            this.xs[0x171 ^ 0x170] = n - (32 - 10);
            this.xs[297 - 295] = n + (681 - 637) - (538 - 131 ^ 0x19c);
            this.xs[0x1c3 ^ 0x1c0] = n + (738 - 491 ^ 0xdb) + (370 - 267 ^ 0x71) + (0x91 ^ 0x87);
            this.xs[971 - 971] = n + (0x2f6 ^ 0x2da) - (0x92 ^ 0x99);
            this.ys[0x2cd ^ 0x2cc] = n2 + (177 - 25 ^ 0x93);
            this.ys[910 - 908] = n2 + (271 - 260);
            this.ys[927 - 924] = n2 + (130 - 119);
            this.ys[423 - 51 ^ 0x174] = n2 - (0xd8 ^ 0xca);
            this.targets[231 - 231] = this.xs[207 - 207];
            this.targets[277 - 196 ^ 0x50] = this.xs[404 - 403];
            this.targets[0x398 ^ 0x39a] = this.xs[535 - 533];
            this.targets[723 - 720] = this.xs[0x39f ^ 0x39c];
            this.infoX = n + (284 - 240) - (416 - 287 ^ 0x80);
        }
        else if (mode == 533 - 529) {
            // Mode 4: slot 0 at (n + 33, n2 - 11) over slot 2 at (n + 2, n2 + 22) and slot 1 at (n
            // + 64, n2 + 22).
            this.actionCommand.label = ItemGridPanel.strings[(0x167 ^ 0x3ea) - (0x3b5 ^ 0x138)];
            this.xs = new int[844 - 841];
            this.targets = new int[167 - 164];
            this.ys = new int[534 - 342 ^ 0xc3];
            this.xs[0x8b ^ 0x8a] = n + (0x234 ^ 0x218) + (653 - 633);
            this.xs[354 - 129 ^ 0xe1] = n + (614 - 128 ^ 0x1ca) - (0x3b5 ^ 0x3be);
            this.xs[884 - 882] = n + (587 - 543) - (169 - 127);
            this.ys[870 - 472 ^ 0x18f] = n2 + (571 - 549);
            this.ys[323 - 31 ^ 0x124] = n2 - (700 - 689);
            this.ys[440 - 436 ^ 6] = n2 + (624 - 163 ^ 0x1db);
            this.targets[0x2d9 ^ 0x2d9] = this.xs[135 - 31 ^ 0x68];
            this.targets[563 - 86 ^ 0x1dc] = this.xs[830 - 829];
            this.targets[579 - 445 ^ 0x84] = this.xs[90 - 89];
            this.infoX = n + (0x20 ^ 0xc) - (504 - 196 ^ 0x135);
        }
        else {
            // Modes 2, 3 and any other value: two slots stacked at x n + 33, slot 0 at n2 - 18 and
            // slot 1 at n2 + 11.
            this.actionCommand.label = ItemGridPanel.strings[1179 - 754 - (0xe5 ^ 0x16c) ^ (0x23b ^ 0x21a)];
            this.xs = new int[960 - 958];
            this.targets = new int[0x237 ^ 0x235];
            this.ys = new int[340 - 231 ^ 0x6f];
            this.xs[459 - 145 ^ 0x13b] = n + (0x379 ^ 0x355) - (169 - 153 ^ 0x1b);
            this.xs[0x1c3 ^ 0x1c3] = n + (897 - 853) - (653 - 160 ^ 0x1e6);
            this.ys[406 - 305 ^ 0x64] = n2 + (233 - 19 ^ 0xdd);
            this.ys[0xb6 ^ 0xb6] = n2 - (688 - 670);
            this.targets[517 - 198 ^ 0x13f] = this.xs[40 - 40];
            this.targets[0x1e ^ 0x1f] = this.xs[0x2e4 ^ 0x2e5];
            this.infoX = n + (520 - 313 ^ 0xe3) - (0x2d7 ^ 0x2d6);
        }
        new StringBuffer(ItemGridPanel.strings[902 - 427 - (1085 - 612)]).append(mode).toString();
        // A zero flashTimer stops any blink and lets tick slide slots at once.
        this.flashTimer = 0x256 ^ 0x256;
        // b true: focus goes to the material row (0), or to none (-1) on touch, and the text box
        // is hidden with its scroll reset.
        if (b) {
            this.focusRow = (byte)(283 - 175 ^ 0x6c);
            if (Game.touchMode) {
                this.focusRow = (byte)(0xa0 ^ 0xffffff5f);
            }
            this.centerCommand = this.actionCommand;
            this.textVisible = ((0x3a3 ^ 0x3a3) != 0);
            this.textScroll.reset();
            this.slotsChanged = ((0x1f7 ^ 0x1f7) != 0);
        }
        else {
            this.slotsChanged = ((441 - 432 ^ 9) != 0);
            this.centerCommand = this.actionCommand;
        }
        // mode has to be stored before clearSelection, because the rebuild inside it filters by
        // this.mode.
        this.mode = mode;
        this.clearSelection();
        // Rebuilds again with clearItems true and restoreSaved false; the selections were just
        // nulled, so no saved code is applied here.
        this.rebuildList((657 - 370 ^ 0x11e) != 0, (0x227 ^ 0x227) != 0);
    }

    /**
     * Builds the scrolls and commands and computes the static panel geometry from Game's screen
     * size and touch flag.
     */
    public ItemGridPanel() {
        this.itemScroll = new ScrollPhysics();
        this.textScroll = new ScrollPhysics();
        this.materialScroll = new ScrollPhysics();
        // 28 pixel cells; text starts as one empty line.
        this.cellSize = 0x1c7 ^ 0x1db;
        final String[] lines = new String[409 - 46 ^ 0x16a];
        lines[744 - 462 ^ 0x11a] = "";
        this.textLines = lines;
        this.title = ItemGridPanel.strings[(0x258 ^ 0x336) - (937 - 698) ^ (0x2a2 ^ 0x2de)];
        this.infoText = ItemGridPanel.strings[(493 - 159 ^ 0xe0) - (0xc1 ^ 0x144) ^ (0x61 ^ 0x4c)];
        // Example: a 240 by 320 screen with defaultHeight 20 gives width 230 capped to 176 and
        // height 290 capped to 220, then panelX 120 - 88 = 32 and panelY 150 - 110 = 40.
        ItemGridPanel.panelWidth = Game.screenWidth - (764 - 754);
        ItemGridPanel.panelHeight = Game.screenHeight - BaseScreen2.defaultHeight - (0x1e4 ^ 0x1ee);
        if (ItemGridPanel.panelWidth > (369 - 239 ^ 0x32)) {
            ItemGridPanel.panelWidth = 0x182 ^ 0x132;
        }
        if (ItemGridPanel.panelHeight > (0x330 ^ 0x3ec)) {
            ItemGridPanel.panelHeight = 0xd0 ^ 0xc;
        }
        // A touch screen at least 320 wide overrides the cap with 300; this is the only way
        // panelWidth can go past 176.
        if (Game.screenWidth >= (0xde ^ 0x19e) && Game.touchMode) {
            ItemGridPanel.panelWidth = 928 - 628;
        }
        ItemGridPanel.panelX = Game.screenWidth / (0x19e ^ 0x19c) - ItemGridPanel.panelWidth / (887 - 488 ^ 0x18d);
        if ((ItemGridPanel.panelY = (Game.screenHeight - BaseScreen2.defaultHeight) / (0x33 ^ 0x31) - ItemGridPanel.panelHeight / (63 - 61)) < 363 - 358) {
            ItemGridPanel.panelY = 0x11d ^ 0x118;
        }
        if (ItemGridPanel.panelX < (225 - 11 ^ 0xd3)) {
            ItemGridPanel.panelX = 529 - 524;
        }
        this.textWidth = ItemGridPanel.panelWidth;
        // The 300 pixel touch layout puts the text box in the right half: x at panel centre, y
        // panelY + 55, width 150 - 8 = 142, height panelHeight - 54.
        if (Game.touchMode && ItemGridPanel.panelWidth == (677 - 292 ^ 0xad)) {
            this.textX = ItemGridPanel.panelX + ItemGridPanel.panelWidth / (0x249 ^ 0x24b);
            this.textY = ItemGridPanel.panelY + (510 - 72 ^ 0x181);
            this.textWidth = ItemGridPanel.panelWidth / (0x30c ^ 0x30e) - (14 - 6);
            this.textHeight = ItemGridPanel.panelHeight - (547 - 176 ^ 0x145);
        }
        // Example: panelHeight 220 gives listOffsetY 166, so the item row starts at panelY + 189.
        this.listOffsetY = ItemGridPanel.panelHeight - (934 - 435 ^ 0x1c5);
        // backCommand starts on leftCommand and selectCommand on rightCommand; setMode makes
        // actionCommand the centre command, and updateLines swaps in hideTextCommand.
        this.backCommand = new MenuItem(ItemGridPanel.strings[(0x1aa ^ 0x280) - (0x1b0 ^ 0xe2) ^ (445 - 21 ^ 0x75)], new StateResetter(this));
        this.selectCommand = new MenuItem("", new MenuBuildTask(this));
        this.actionCommand = new MenuItem(ItemGridPanel.strings[(0x1d8 ^ 0x3af) - (726 - 20 ^ 0xb5)], new MenuInitializer(this));
        this.extraCommand = new MenuItem(ItemGridPanel.strings[(1275 - 359 ^ 0x17d) - (518 - 181) ^ 1005 - 591], new ScreenRefresher(this));
        this.hideTextCommand = new MenuItem("", new NoopAction3(this));
        this.leftCommand = this.backCommand;
        this.rightCommand = this.selectCommand;
        this.pendingItemIndex = 389 - 389;
        // Touch mode starts with no focus and no pending indexes, matching reset.
        if (Game.touchMode) {
            this.pendingItemIndex = 219 - 362 ^ 0x8e;
            this.focusRow = (byte)(0x1fc ^ 0xfffffe03);
            this.pendingMaterialIndex = 306 - 307;
        }
        this.pendingMaterialIndex = 453 - 453;
        if (Game.touchMode) {
            this.pendingMaterialIndex = 0x30c ^ 0xfffffcf3;
        }
    }

    /**
     * Points targets[0] and targets[1] to the same spot x + 33; in mode 0 that is midway between
     * the slots at n and n + 66, so after 10 blinking ticks tick slides both together. Every
     * layout has at least two slots, so both indexes exist.
     */
    public final void refreshAnimation() {
        int x = ItemGridPanel.panelX + ItemGridPanel.panelWidth / (0x123 ^ 0x121) - (317 - 40 ^ 0x139);
        if (Game.touchMode) {
            x = ItemGridPanel.panelX + ItemGridPanel.panelWidth / (442 - 438) - (0x21e ^ 0x232);
        }
        final int target = x + (0xc ^ 0x20) - (258 - 247);
        this.targets[633 - 136 ^ 0x1f0] = target;
        this.targets[0x2b ^ 0x2b] = target;
        this.flashTimer = 0x1a9 ^ 0x1a3;
        this.slotsChanged = ((0x6c ^ 0x6d) != 0);
    }

    /**
     * Fills textLines for the focused entry, sizes the text box without touch, and shows it with
     * hideTextCommand as the centre command.
     */
    public final void updateLines() {
        if (this.focusRow == (0x2c3 ^ 0x2c2)) {
            // An empty itemBag or itemIndex outside items returns early, leaving textLines and
            // textVisible as they were.
            if (Actor.itemBag.size() == 0) {
                return;
            }
            if (this.itemIndex < 0 || this.itemIndex > ItemGridPanel.items.size() - (0x2fa ^ 0x2fb)) {
                return;
            }
            final GameItem gameItem;
            // The first time an item is described it is marked dirty and its uid is sent with the
            // player's charId; while dirty stays true, later views send nothing.
            if (!(gameItem = (GameItem)ItemGridPanel.items.elementAt(this.itemIndex)).dirty) {
                gameItem.dirty = ((0x2c3 ^ 0x2c2) != 0);
                PacketSender.getInstance().sendBytePair(gameItem.uid, Game.world.player.charId);
            }
            // Wrapped with altFonts[0] to textWidth - 10.
            this.textLines = BitmapFont.altFonts[940 - 940].wrapText(gameItem.describe(77 - 77 != 0), this.textWidth - (0x3ba ^ 0x3b0));
        }
        else if (this.focusRow == 0) {
            // An empty material list or an index past its end returns early; with focusRow -1
            // neither branch runs and the old textLines are shown again.
            if (ItemGridPanel.materials.size() <= 0 || this.materialIndex >= ItemGridPanel.materials.size()) {
                return;
            }
            final ItemData itemData;
            final StateHolder entity;
            // Text is the entity name joined with strings[7], followed by its info joined with
            // strings[7].
            final String head = GameItem.joinLines((entity = GameAssets.findEntity((itemData = (ItemData)ItemGridPanel.materials.elementAt(this.materialIndex)).code)).name, ItemGridPanel.strings[718 - 664 - (659 - 612)]);
            final String text = new StringBuffer(String.valueOf(head)).append(GameItem.joinLines(entity.info, ItemGridPanel.strings[143 - 143 ^ 0x181 ^ 1191 - 801])).toString();
            this.textLines = BitmapFont.altFonts[321 - 129 ^ 0xc0].wrapText(text, this.textWidth - (0x2c1 ^ 0x2cb));
        }
        // Without touch the box is centred on the screen: one line gets height 35 centred on the
        // font row; n lines get n * defaultHeight + 8, so 3 lines with defaultHeight 20 give 68
        // and textY = screenHeight / 2 - 51 / 2 = screenHeight / 2 - 25.
        if (!Game.touchMode) {
            if (this.textLines.length == 826 - 825) {
                this.textHeight = (0x10f ^ 0x12c);
                this.textY = Game.screenHeight / (536 - 150 ^ 0x180) - BitmapFont.altFonts[48 - 48].getRowHeight() / (797 - 496 ^ 0x12f);
            }
            else {
                this.textHeight = this.textLines.length * BaseScreen2.defaultHeight + (0x29b ^ 0x293);
                this.textY = Game.screenHeight / (0x2b2 ^ 0x2b0) - this.textLines.length * (BaseScreen2.defaultHeight - (875 - 415 ^ 0x1cf)) / (0x36d ^ 0x36f);
            }
            // textY never goes above the panel top and the height is capped at 150; the box shares
            // the panel's left edge.
            if (this.textY < ItemGridPanel.panelY) {
                this.textY = ItemGridPanel.panelY;
            }
            if (this.textHeight > (520 - 381 ^ 0x1d)) {
                this.textHeight = (0x1a0 ^ 0x136);
            }
            this.textX = ItemGridPanel.panelX;
        }
        this.textVisible = ((0x300 ^ 0x301) != 0);
        // Without touch the right command becomes hideTextCommand too; touch keeps its right
        // command.
        if (!Game.touchMode) {
            this.rightCommand = this.hideTextCommand;
        }
        this.centerCommand = this.hideTextCommand;
    }

    /**
     * Draws the text box background: a filled rectangle and an outline of the same size at textX +
     * 2, shifted 10 down (27 up on touch) and textHeight - 8 tall.
     */
    private void drawCursor(final Graphics graphics) {
        graphics.setColor(0x8b ^ 0x64d4);
        final int n = Game.touchMode ? 0x6c ^ 0xffffff89 : 257 - 247;
        graphics.fillRect(this.textX + (827 - 825), this.textY + n, this.textWidth, this.textHeight - (644 - 402 ^ 0xfa));
        graphics.setColor(16775066 - 107 ^ 0x16f);
        graphics.drawRect(this.textX + (224 - 172 ^ 0x36), this.textY + n, this.textWidth, this.textHeight - (0x1ca ^ 0x1c2));
    }

    /**
     * Draws the text box and, when textVisible, its lines through the text scroll's clip.
     */
    private void drawLines(final Graphics graphics) {
        Game.resetClip(graphics);
        // Only the 300 pixel touch layout reaches this branch; there the box stays drawn while
        // text is hidden, elsewhere both box and lines need textVisible.
        if (ItemGridPanel.panelWidth >= (0x274 ^ 0x358)) {
            this.drawCursor(graphics);
            if (!this.textVisible) {
                return;
            }
        }
        else {
            if (!this.textVisible) {
                return;
            }
            this.drawCursor(graphics);
        }
        // Touch lifts the scroll window and every line by 24 pixels.
        final int n = Game.touchMode ? 756 - 732 : 0x3db ^ 0x3db;
        // The scroll gets the line count, a row height of defaultHeight - 2 and the box less its
        // margins.
        this.textScroll.configure(this.textLines.length, BaseScreen2.defaultHeight - (588 - 137 ^ 0x1c1), this.textX, this.textY - n, this.textWidth - (176 - 174), this.textHeight - (0x176 ^ 0x17c), (0xba ^ 0xbb) != 0, 0x140 ^ 0x140);
        this.textScroll.applyClip(graphics, this.textX, this.textY + (Game.touchMode ? 687 - 685 : 407 - 313 ^ 0x54) - n, this.textWidth - (622 - 620), this.textHeight - (413 - 398));
        for (int i = 740 - 740; i < this.textLines.length; ++i) {
            // Empty lines draw nothing but keep their row, because y is computed from i.
            if (!this.textLines[i].equals("")) {
                // a leading font code picks the font, otherwise the line uses the default font
                int fontIndex = (byte)(this.textLines[i].charAt(0x32 ^ 0x32) - (0x33e ^ 0x30e));
                // When isFontCode accepts the first char c, that char picks altFonts[c - 48] and
                // is cut off; otherwise altFonts[0] draws the whole line.
                int textStart = 360 - 285 ^ 0x4a;
                if (!GameState.isFontCode(this.textLines[i].charAt(0xac ^ 0xac))) {
                    fontIndex = 0x3d ^ 0x3d;
                    textStart = 768 - 474 ^ 0x126;
                }
                BitmapFont.altFonts[fontIndex >= 127 - 122 ? 0x1c1 ^ 0x1c1 : fontIndex].drawString(graphics, this.textLines[i].substring(textStart), this.textX + (434 - 426), this.textY + i * (BaseScreen2.defaultHeight - (0x1ce ^ 0x1cd)) + (Game.touchMode ? 243 - 63 ^ 0xb2 : 514 - 500) - (n + (Game.touchMode ? 682 - 366 ^ 0x13e : 573 - 573)), 0xe9 ^ 0xe9);
            }
        }
    }

    /**
     * Paints the parent first, then the frame, item strip, material strip, slots, info box, text
     * box and the base screen's layer on top.
     */
    public final void paint(final Graphics graphics) {
        if (this.parent != null) {
            this.parent.paint(graphics);
        }
        // Frame and title over the whole panel; the value listOffsetY - 28 is passed as the last
        // argument.
        GameAssets.drawDialog(graphics, ItemGridPanel.panelX, ItemGridPanel.panelY, ItemGridPanel.panelWidth, ItemGridPanel.panelHeight, 670 - 393 ^ 0x10c, this.title, (0xc ^ 0xd) != 0, this.listOffsetY - (968 - 940));
        Game.resetClip(graphics);
        // Item strip scroll: one 28 pixel cell per itemBag entry, starting at panelY + 28 +
        // listOffsetY, clipped to a 31 pixel band from panelY + 23 + listOffsetY.
        this.itemScroll.configure(Actor.itemBag.size(), this.cellSize, ItemGridPanel.panelX, ItemGridPanel.panelY + (0x323 ^ 0x33f) + this.listOffsetY, ItemGridPanel.panelWidth - (638 - 636), 0x381 ^ 0x39a, (0x1f6 ^ 0x1f6) != 0, 843 - 843);
        this.itemScroll.applyClip(graphics, ItemGridPanel.panelX + (705 - 703), ItemGridPanel.panelY + (0x39a ^ 0x38d) + this.listOffsetY, ItemGridPanel.panelWidth - (516 - 94 ^ 0x1a2), 915 - 884);
        for (int i = 0x21f ^ 0x21f; i < ItemGridPanel.items.size(); ++i) {
            // The selected cell is filled only while focusRow is 1.
            if (this.itemIndex == i && this.focusRow == (474 - 146 ^ 0x149)) {
                graphics.setColor(0xe3 ^ 0x636380);
                graphics.fillRect(ItemGridPanel.panelX + this.cellSize * i, ItemGridPanel.panelY + (997 - 974) + this.listOffsetY, this.cellSize, 0x31e ^ 0x302);
            }
            final GameItem gameItem;
            (gameItem = (GameItem)ItemGridPanel.items.elementAt(i)).draw(graphics, ItemGridPanel.panelX + this.cellSize * i + this.cellSize / (265 - 263), ItemGridPanel.panelY + (259 - 223) + this.listOffsetY);
            graphics.setColor(14527652 - 150);
            // A 1 by 29 divider at the left edge of each cell; the one after the loop closes the
            // last cell.
            graphics.fillRect(ItemGridPanel.panelX + this.cellSize * i, ItemGridPanel.panelY + (169 - 67 ^ 0x70) + this.listOffsetY, 348 - 111 ^ 0xec, 0x371 ^ 0x36c);
            // chosenItem is matched by uid and framed by two outlines inset 1 and 2 pixels.
            if (ItemGridPanel.chosenItem != null && ItemGridPanel.chosenItem.uid == gameItem.uid) {
                graphics.setColor(3268417 - 310 ^ 0x1f4);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * i + (152 - 123 ^ 0x1c), ItemGridPanel.panelY + (327 - 304) + this.listOffsetY, this.cellSize - (485 - 483), 0x3b6 ^ 0x3aa);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * i + (102 - 100), ItemGridPanel.panelY + (0x25a ^ 0x242) + this.listOffsetY, this.cellSize - (0x14e ^ 0x14a), 0x3d1 ^ 0x3cb);
            }
        }
        graphics.setColor(0x2b ^ 0xddac25);
        graphics.fillRect(ItemGridPanel.panelX + this.cellSize * ItemGridPanel.items.size(), ItemGridPanel.panelY + (588 - 566) + this.listOffsetY, 56 - 49 ^ 6, 1021 - 992);
        Game.resetClip(graphics);
        // On touch the material strip narrows by textWidth, since the text box sits beside it.
        final int n = !Game.touchMode ? ItemGridPanel.panelWidth - (0x85 ^ 0x87) : ItemGridPanel.panelWidth - (4 - 2) - this.textWidth;
        // Material strip scroll, 28 pixels above the item strip, with a cell pitch of cellSize +
        // 2.
        this.materialScroll.configure(ItemGridPanel.materials.size(), this.cellSize + (692 - 330 ^ 0x168), ItemGridPanel.panelX, ItemGridPanel.panelY + this.listOffsetY, n, 162 - 135, (877 - 475 ^ 0x192) != 0, 0x386 ^ 0x386);
        this.materialScroll.applyClip(graphics, ItemGridPanel.panelX + (0x34f ^ 0x34d), ItemGridPanel.panelY + (0x11e ^ 0x109) + this.listOffsetY - (88 - 60), n - (0x170 ^ 0x172), 197 - 166);
        for (int j = 725 - 725; j < ItemGridPanel.materials.size(); ++j) {
            if (this.materialIndex == j && this.focusRow == 0) {
                graphics.setColor(0x43 ^ 0x636320);
                graphics.fillRect(ItemGridPanel.panelX + this.cellSize * j, ItemGridPanel.panelY + (715 - 691) + this.listOffsetY - (343 - 315), this.cellSize, 940 - 914);
            }
            final ItemData itemData;
            // Entries from Walker.done carry equipped true and get a tinted fill; a selected one
            // gets a second colour over it.
            if ((itemData = (ItemData)ItemGridPanel.materials.elementAt(j)).equipped) {
                graphics.setColor(3277263 - 258 ^ 0xfe);
                graphics.fillRect(ItemGridPanel.panelX + this.cellSize * j, ItemGridPanel.panelY + (0x14b ^ 0x153) + this.listOffsetY - (738 - 710), this.cellSize, 651 - 414 ^ 0xf7);
                if (this.materialIndex == j && this.focusRow == 0) {
                    graphics.setColor(6513773 - 402 ^ 0x1b8);
                    graphics.fillRect(ItemGridPanel.panelX + this.cellSize * j, ItemGridPanel.panelY + (56 - 32) + this.listOffsetY - (335 - 307), this.cellSize, 0xb9 ^ 0xa3);
                }
            }
            // Selections are matched by code and equipped flag, because the same code can sit once
            // in the running part and once in the done part; each selection has its own double
            // outline colour.
            if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && ItemGridPanel.mainMaterial.equipped == itemData.equipped) {
                graphics.setColor(3268589 - 93 ^ 0x6f);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (588 - 587), ItemGridPanel.panelY + (0x2de ^ 0x2c6) + this.listOffsetY - (611 - 226 ^ 0x19d), this.cellSize - (100 - 83 ^ 0x13), 0xd9 ^ 0xc0);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (328 - 326), ItemGridPanel.panelY + (376 - 191 ^ 0xa1) + this.listOffsetY - (277 - 250), this.cellSize - (874 - 447 ^ 0x1af), 0x24e ^ 0x259);
            }
            if (ItemGridPanel.secondMaterial != null && ItemGridPanel.secondMaterial.code == itemData.code && ItemGridPanel.secondMaterial.equipped == itemData.equipped) {
                graphics.setColor(238149457 - 152 ^ 0x146);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (189 - 188), ItemGridPanel.panelY + (388 - 364) + this.listOffsetY - (359 - 132 ^ 0xff), this.cellSize - (421 - 419), 76 - 51);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (426 - 424), ItemGridPanel.panelY + (65 - 41) + this.listOffsetY - (379 - 352), this.cellSize - (0xf7 ^ 0xf3), 0x74 ^ 0x63);
            }
            if (ItemGridPanel.thirdMaterial != null && ItemGridPanel.thirdMaterial.code == itemData.code && ItemGridPanel.thirdMaterial.equipped == itemData.equipped) {
                graphics.setColor(238149813 - 325 ^ 0x8f);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (896 - 485 ^ 0x19a), ItemGridPanel.panelY + (553 - 168 ^ 0x199) + this.listOffsetY - (832 - 804), this.cellSize - (0x1c4 ^ 0x1c6), 509 - 267 ^ 0xeb);
                graphics.drawRect(ItemGridPanel.panelX + this.cellSize * j + (0x3e4 ^ 0x3e6), ItemGridPanel.panelY + (368 - 244 ^ 0x64) + this.listOffsetY - (0x20e ^ 0x215), this.cellSize - (0x293 ^ 0x297), 0x2c8 ^ 0x2df);
            }
            // Icon at the cell centre; the count is drawn with variantFonts[3] at the cell's right
            // edge minus one, one font row above panelY + listOffsetY - 6.
            GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(itemData.code).iconId, ItemGridPanel.panelX + this.cellSize * j + this.cellSize / (0x6b ^ 0x69), ItemGridPanel.panelY + (0x17 ^ 0xf) + this.listOffsetY - (0x3e1 ^ 0x3fd) + (99 - 86));
            BitmapFont.variantFonts[9 ^ 0xa].drawString(graphics, new StringBuffer(String.valueOf(itemData.count)).toString(), ItemGridPanel.panelX + this.cellSize * j + this.cellSize - (300 - 299), ItemGridPanel.panelY + (681 - 659) + this.listOffsetY - BitmapFont.variantFonts[0x4c ^ 0x4f].getRowHeight(), 0x1f ^ 0x1e);
            graphics.setColor(14528160 - 337 ^ 0x141);
            graphics.fillRect(ItemGridPanel.panelX + this.cellSize * j, ItemGridPanel.panelY + (567 - 545) + this.listOffsetY - (0x207 ^ 0x21b), 837 - 836, 254 - 225);
        }
        graphics.fillRect(ItemGridPanel.panelX + this.cellSize * ItemGridPanel.materials.size(), ItemGridPanel.panelY + (538 - 398 ^ 0x9a) + this.listOffsetY - (0x1bf ^ 0x1a3), 899 - 898, 0x14a ^ 0x156);
        Game.resetClip(graphics);
        // Slots go over the strips and the text box over the slots, so an open text box covers
        // both.
        this.drawSprites(graphics);
        this.drawLines(graphics);
        super.paint(graphics);
    }

    /**
     * Draws the slot squares, the selections inside them and, when enabled, the info box.
     */
    private void drawSprites(final Graphics graphics) {
        for (int i = 0x226 ^ 0x226; i < this.xs.length; ++i) {
            // Each slot is a 22 by 22 fill with a 20 by 20 inner fill at +1 that is skipped on odd
            // flashTimer values, so it blinks during the flash and stays solid at 0.
            graphics.setColor(0x1b6 ^ 0xfffe49);
            graphics.fillRect(this.xs[i], this.ys[i], 266 - 244, 228 - 206);
            if (this.flashTimer % (766 - 764) == 0) {
                graphics.setColor(0x68 ^ 0x63630b);
                graphics.fillRect(this.xs[i] + (442 - 441), this.ys[i] + (442 - 441), 0xf4 ^ 0xe0, 789 - 402 ^ 0x197);
            }
        }
        // Modes other than 1: slot 0 holds chosenItem, slot 1 mainMaterial, and slot 2
        // secondMaterial only in mode 4; icons go 10 pixels inside the slot corner.
        if (this.mode != 118 - 117) {
            if (ItemGridPanel.mainMaterial != null) {
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(ItemGridPanel.mainMaterial.code).iconId, this.xs[866 - 390 ^ 0x1dd] + (564 - 460 ^ 0x62), this.ys[0x3a4 ^ 0x3a5] + (876 - 866));
            }
            if (ItemGridPanel.chosenItem != null) {
                ItemGridPanel.chosenItem.draw(graphics, this.xs[0x2f1 ^ 0x2f1] + (338 - 10 ^ 0x142), this.ys[356 - 167 ^ 0xbd] + (0x3b9 ^ 0x3b3));
            }
            if (this.mode == (294 - 59 ^ 0xef) && ItemGridPanel.secondMaterial != null) {
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(ItemGridPanel.secondMaterial.code).iconId, this.xs[819 - 817] + (0x8e ^ 0x84), this.ys[0x13f ^ 0x13d] + (610 - 244 ^ 0x164));
            }
        }
        else if (this.mode == (0x29d ^ 0x29c)) {
            if (ItemGridPanel.mainMaterial != null) {
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(ItemGridPanel.mainMaterial.code).iconId, this.xs[458 - 86 ^ 0x176] + (269 - 232 ^ 0x2f), this.ys[421 - 239 ^ 0xb4] + (292 - 228 ^ 0x4a));
            }
            if (ItemGridPanel.secondMaterial != null) {
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(ItemGridPanel.secondMaterial.code).iconId, this.xs[619 - 618] + (921 - 476 ^ 0x1b7), this.ys[0x2ad ^ 0x2ac] + (782 - 772));
            }
            if (ItemGridPanel.thirdMaterial != null) {
                GameAssets.drawSpriteRight(graphics, GameAssets.findEntity(ItemGridPanel.thirdMaterial.code).iconId, this.xs[718 - 715] + (0xd5 ^ 0xdf), this.ys[149 - 146] + (305 - 235 ^ 0x4c));
            }
            if (ItemGridPanel.chosenItem != null) {
                ItemGridPanel.chosenItem.draw(graphics, this.xs[0x89 ^ 0x89] + (162 - 152), this.ys[486 - 231 ^ 0xff] + (816 - 806));
            }
        }
        // Info box: a 120 by 20 fill and a 118 by 18 fill centred on infoX, with the text at y =
        // panelY + listOffsetY - 24.
        if (this.mode != 0 && this.infoVisible && !this.infoText.equals("")) {
            final int n = ItemGridPanel.panelY + this.listOffsetY - (614 - 170 ^ 0x1a4);
            graphics.setColor(16777213 - 10 ^ 0xc);
            graphics.fillRect(this.infoX - (753 - 693), n - (0x25c ^ 0x25f), 672 - 552, 741 - 482 ^ 0x117);
            graphics.setColor(3222686 - 221 ^ 0xe9);
            graphics.fillRect(this.infoX - (672 - 181 ^ 0x1d0), n - (315 - 289 ^ 0x18), 762 - 644, 0x376 ^ 0x364);
            BitmapFont.altFonts[871 - 871].drawString(graphics, this.infoText, this.infoX, n, 91 - 89);
            return;
        }
    }

    /**
     * Advances the parent, the slot slide and the input delay, then turns scroll reports into
     * selections.
     */
    public final void tick() {
        if (this.parent != null) {
            this.parent.tick();
        }
        ItemGridPanel itemGridPanel = this;
        // One step per tick, clamped at 0.
        itemGridPanel.flashTimer -= 636 - 407 ^ 0xe4;
        if (itemGridPanel.flashTimer < 0) {
            itemGridPanel.flashTimer = 910 - 910;
        }
        // slide the first two slots toward their target positions
        if (itemGridPanel.flashTimer <= 0) {
            if (itemGridPanel.xs[325 - 235 ^ 0x5a] != itemGridPanel.targets[0xa4 ^ 0xa4]) {
                if (itemGridPanel.targets[778 - 778] - itemGridPanel.xs[368 - 163 ^ 0xcd] >> (351 - 245 ^ 0x6b) == 0) {
                    itemGridPanel.xs[0x169 ^ 0x169] = itemGridPanel.targets[418 - 369 ^ 0x31];
                }
                else {
                    itemGridPanel.xs[620 - 620] += itemGridPanel.targets[0x11c ^ 0x11c] - itemGridPanel.xs[0x3da ^ 0x3da] >> (581 - 396 ^ 0xb8);
                }
            }
            if (itemGridPanel.xs[0xaf ^ 0xae] != itemGridPanel.targets[57 - 18 ^ 0x26]) {
                if (itemGridPanel.targets[839 - 432 ^ 0x196] - itemGridPanel.xs[0x197 ^ 0x196] >> (528 - 461 ^ 0x42) == 0) {
                    itemGridPanel.xs[488 - 426 ^ 0x3f] = itemGridPanel.targets[188 - 38 ^ 0x97];
                }
                else {
                    itemGridPanel.xs[774 - 331 ^ 0x1ba] += itemGridPanel.targets[0x12c ^ 0x12d] - itemGridPanel.xs[234 - 161 ^ 0x48] >> (0x2a3 ^ 0x2a2);
                }
            }
        }
        // Clamps inputDelay at 0 after counting down.
        if (this.inputDelay > 0) {
            this.inputDelay -= 0x3a9 ^ 0x3a8;
        }
        if (this.inputDelay <= 0) {
            this.inputDelay = (byte)(627 - 429 ^ 0xc6);
        }
        // Set to 1 when the item or material strip reports a cell this tick.
        int itemPicked = 0x152 ^ 0x152;
        int materialPicked = 528 - 404 ^ 0x7c;
        if (Game.activeDialog == null) {
            // Touch: reachedEnd passes to one scroll only, text before item before material, so
            // only one region follows the pointer.
            if (Game.touchMode) {
                if (this.textScroll.reachedEnd) {
                    this.itemScroll.reachedEnd = ((0x1ee ^ 0x1ee) != 0);
                    this.materialScroll.reachedEnd = ((0x31b ^ 0x31b) != 0);
                }
                else if (this.itemScroll.reachedEnd) {
                    this.textScroll.reachedEnd = ((0x30a ^ 0x30a) != 0);
                    this.materialScroll.reachedEnd = ((0x1b6 ^ 0x1b6) != 0);
                }
                else if (this.materialScroll.reachedEnd) {
                    this.itemScroll.reachedEnd = ((0x6a ^ 0x6a) != 0);
                    this.textScroll.reachedEnd = ((638 - 149 ^ 0x1e9) != 0);
                }
                // Item strip touch: focus moves to row 1 and the reported cell becomes itemIndex
                // and pendingItemIndex; if text is showing and a tap is confirmed, the left
                // command runs.
                if (this.itemScroll.reachedEnd && !Game.popupMenu.selectable && this.inputDelay == 0) {
                    this.focusRow = (byte)(526 - 405 ^ 0x78);
                    final ViewState state;
                    if ((state = this.itemScroll.update()).enabled || state.visible) {
                        this.itemIndex = state.index;
                        this.pendingItemIndex = state.index;
                        itemPicked = 0x178 ^ 0x179;
                        if (this.leftCommand != null && this.textVisible && Game.isTapConfirmed()) {
                            this.leftCommand.action.run2();
                        }
                    }
                }
                this.itemScroll.animate();
                // Same for the material strip, with focus row 0.
                if (this.materialScroll.reachedEnd && !Game.popupMenu.selectable && this.inputDelay == 0) {
                    this.focusRow = (byte)(838 - 838);
                    final ViewState state;
                    if ((state = this.materialScroll.update()).enabled || state.visible) {
                        this.materialIndex = state.index;
                        this.pendingMaterialIndex = state.index;
                        materialPicked = 326 - 325;
                        if (this.leftCommand != null && this.textVisible && Game.isTapConfirmed()) {
                            this.leftCommand.action.run2();
                        }
                    }
                }
                this.materialScroll.animate();
                if (this.textScroll.reachedEnd && !Game.popupMenu.selectable) {
                    this.textScroll.update();
                }
                this.textScroll.animate();
                // On pointer release a pick inside the list runs selectCommand, using the pending
                // index when it is not -1; then all three reachedEnd flags are cleared.
                if (!Game.pointerDown) {
                    if (this.itemScroll.reachedEnd && itemPicked != 0) {
                        if (this.itemIndex > (0x31a ^ 0xfffffce5) && this.itemIndex <= ItemGridPanel.items.size() - (537 - 536)) {
                            if (this.pendingItemIndex != (0x2c ^ 0xffffffd3)) {
                                this.itemIndex = this.pendingItemIndex;
                            }
                            this.selectCommand.action.run2();
                        }
                    }
                    else if (this.materialScroll.reachedEnd && materialPicked != 0 && this.materialIndex > (0x190 ^ 0xfffffe6f) && this.materialIndex <= ItemGridPanel.materials.size() - (67 - 66)) {
                        if (this.pendingMaterialIndex != 578 - 579) {
                            this.materialIndex = this.pendingMaterialIndex;
                        }
                        this.selectCommand.action.run2();
                    }
                    this.textScroll.reachedEnd = ((0x275 ^ 0x275) != 0);
                    this.itemScroll.reachedEnd = 442 - 442 != 0;
                    this.materialScroll.reachedEnd = ((445 - 223 ^ 0xde) != 0);
                }
            }
            else if (!this.textVisible) {
                final ViewState itemState;
                if ((itemState = this.itemScroll.update()).enabled || itemState.visible) {
                    this.itemIndex = itemState.index;
                    this.itemScroll.scrollTo(this.itemIndex * (this.cellSize + (543 - 541)));
                }
                this.itemScroll.animate();
                final ViewState materialState;
                if ((materialState = this.materialScroll.update()).enabled || materialState.visible) {
                    this.materialIndex = materialState.index;
                    this.materialScroll.scrollTo(this.materialIndex * (this.cellSize + (549 - 283 ^ 0x108)));
                }
                this.materialScroll.animate();
            }
            else {
                // While text is shown only the text scroll moves.
                this.textScroll.update();
                this.textScroll.animate();
            }
        }
        super.tick();
    }

    /**
     * Handles key flags 2, 4, 6 and 8, clearing each handled flag so one press acts once.
     */
    public final void handleInput() {
        if (this.textVisible) {
            // Text shown: flag 2 moves the text target back 50 pixels to no less than 0, flag 8
            // forward 50 to no more than maxX.
            if (Game.keyPressed[0x84 ^ 0x86]) {
                Game.keyPressed[0x113 ^ 0x111] = 959 - 959 != 0;
                this.textScroll.targetX -= 468 - 414 ^ 4;
                if (this.textScroll.targetX < 0) {
                    this.textScroll.targetX = 0x53 ^ 0x53;
                }
            }
            else if (Game.keyPressed[758 - 381 ^ 0x171]) {
                Game.keyPressed[0xb2 ^ 0xba] = (227 - 145 ^ 0x52) != 0;
                this.textScroll.targetX += 0x2da ^ 0x2e8;
                if (this.textScroll.targetX > this.textScroll.maxX) {
                    this.textScroll.targetX = this.textScroll.maxX;
                }
            }
        }
        else {
            // Text hidden: flag 2 moves focus toward row 0 and flag 8 toward row 1, clamped to
            // 0..1, so a touch focus of -1 becomes 0 either way.
            if (Game.keyPressed[549 - 497 ^ 0x36]) {
                Game.keyPressed[851 - 480 ^ 0x171] = (0x16 ^ 0x16) != 0;
                this.focusRow -= 0x236 ^ 0x237;
                if (this.focusRow < 0) {
                    this.focusRow = (byte)(4 ^ 4);
                }
            }
            else if (Game.keyPressed[0x154 ^ 0x15c]) {
                Game.keyPressed[426 - 236 ^ 0xb6] = (0x27c ^ 0x27c) != 0;
                this.focusRow += 177 - 176;
                if (this.focusRow > 74 - 73) {
                    this.focusRow = (byte)(414 - 163 ^ 0xfa);
                }
            }
            // Flag 4 steps the focused strip back one, wrapping to the last entry; the scroll
            // follows at index * cellSize.
            if (Game.keyPressed[0x84 ^ 0x80]) {
                Game.keyPressed[0x3d1 ^ 0x3d5] = (0x315 ^ 0x315) != 0;
                if (this.focusRow == (281 - 15 ^ 0x10b)) {
                    this.itemIndex -= 0x15a ^ 0x15b;
                    if (this.itemIndex < 0) {
                        this.itemIndex = ItemGridPanel.items.size() - (0x17e ^ 0x17f);
                    }
                    this.itemScroll.scrollTo(this.itemIndex * this.cellSize);
                }
                else if (this.focusRow == 0) {
                    this.materialIndex -= 763 - 762;
                    if (this.materialIndex < 0) {
                        this.materialIndex = ItemGridPanel.materials.size() - (753 - 452 ^ 0x12c);
                    }
                    this.materialScroll.scrollTo(this.materialIndex * this.cellSize);
                }
                else {
                    // With neither row focused, the slot cursor steps back with wrap.
                    this.slotCursor -= 640 - 639;
                    if (this.slotCursor < 0) {
                        this.slotCursor = this.xs.length - (199 - 137 ^ 0x3f);
                    }
                }
            }
            else if (Game.keyPressed[0x102 ^ 0x104]) {
                Game.keyPressed[0x2e ^ 0x28] = 100 - 100 != 0;
                if (this.focusRow == 313 - 312) {
                    this.itemIndex += 577 - 576;
                    if (this.itemIndex > ItemGridPanel.items.size() - (640 - 417 ^ 0xde)) {
                        this.itemIndex = 136 - 136;
                    }
                    this.itemScroll.scrollTo(this.itemIndex * this.cellSize);
                }
                else if (this.focusRow == 0) {
                    this.materialIndex += 934 - 933;
                    if (this.materialIndex > ItemGridPanel.materials.size() - (278 - 274 ^ 5)) {
                        this.materialIndex = 0x31 ^ 0x31;
                    }
                    this.materialScroll.scrollTo(this.materialIndex * this.cellSize);
                }
                else {
                    this.slotCursor -= 0x68 ^ 0x69;
                    if (this.slotCursor < 0) {
                        this.slotCursor = this.xs.length - (0xf3 ^ 0xf2);
                    }
                }
            }
        }
        super.handleInput();
    }

    /**
     * True for codes 0 to 4.
     */
    public static boolean isSecondMaterialCode(final int n) {
        if (n >= 0 && n <= 620 - 616) {
            return (0x2ff ^ 0x2fe) != 0;
        }
        return (276 - 39 ^ 0xed) != 0;
    }

    /**
     * True for codes 5 to 7, 155 and 156.
     */
    public static boolean isThirdMaterialCode(final int n) {
        if (n >= (0x1f5 ^ 0x1f0) && n <= (574 - 469 ^ 0x6e) || n == (0x2d3 ^ 0x248) || n == (854 - 410 ^ 0x120)) {
            return (0x377 ^ 0x376) != 0;
        }
        return (0xa8 ^ 0xa8) != 0;
    }

    /**
     * True for codes 8 to 11, 66, 157, 158 and 245.
     */
    public static boolean isMainMaterialCode(final int n) {
        if (n >= (663 - 477 ^ 0xb2) && n <= (0x187 ^ 0x18c) || n == (718 - 384 ^ 0x10c) || n == (0x2af ^ 0x25a)
                || n == (0x320 ^ 0x3bd) || n == 281 - 123) {
            return (479 - 115 ^ 0x16d) != 0;
        }
        return (0x392 ^ 0x392) != 0;
    }

    /**
     * True only for StateHolder.TYPE_9.
     */
    public static boolean isMainMaterialType(final int n) {
        if (n == StateHolder.TYPE_9) {
            return 748 - 747 != 0;
        }
        return (0x19b ^ 0x19b) != 0;
    }

    /**
     * True only for StateHolder.TYPE_10.
     */
    public static boolean isSecondMaterialType(final int n) {
        if (n == StateHolder.TYPE_10) {
            return (393 - 171 ^ 0xdf) != 0;
        }
        return (0x180 ^ 0x180) != 0;
    }

    // Refills the material list for the current mode and re-links the chosen materials and item.
    private void rebuildList(final boolean clearItems, final boolean restoreSaved) {
        // clearItems only empties the current items vector; items is replaced by a new query
        // further down either way.
        ItemGridPanel.materials.removeAllElements();
        if (clearItems) {
            ItemGridPanel.items.removeAllElements();
        }
        final Vector running;
        final int size = (running = Walker.running).size();
        int foundMain = 0x2e7 ^ 0x2e7;
        int foundSecond = 579 - 241 ^ 0x152;
        int foundThird = 544 - 68 ^ 0x1dc;
        // Running entries come first; each mode keeps one entity level: mode 0 TYPE_6, 2 TYPE_7, 3
        // TYPE_8, 4 TYPE_9 or TYPE_10, and 1 or any other value level 0.
        for (int n = 166 - 86 ^ 0x50; n < size; ++n) {
            final ItemData itemData;
            final StateHolder entity = GameAssets.findEntity((itemData = (ItemData)running.elementAt(n)).code);
            if (this.mode == 0) {
                if (entity.level == StateHolder.TYPE_6) {
                    // A selection taken from the running part (equipped false) is swapped for the
                    // new entry with the same code, keeping it inside the current list.
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && !ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData;
                        foundMain = 0x3b1 ^ 0x3b0;
                    }
                    ItemGridPanel.materials.addElement(itemData);
                }
            }
            else if (this.mode == (408 - 222 ^ 0xb8)) {
                if (entity.level == StateHolder.TYPE_7) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && !ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData;
                    }
                    ItemGridPanel.materials.addElement(itemData);
                }
            }
            else if (this.mode == (234 - 190 ^ 0x2f)) {
                if (entity.level == StateHolder.TYPE_8) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && !ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData;
                    }
                    ItemGridPanel.materials.addElement(itemData);
                }
            }
            else if (this.mode == 757 - 753) {
                if (entity.level == StateHolder.TYPE_9 || entity.level == StateHolder.TYPE_10) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && !ItemGridPanel.mainMaterial.equipped && entity.level == StateHolder.TYPE_9) {
                        ItemGridPanel.mainMaterial = itemData;
                        foundMain = 158 - 56 ^ 0x67;
                    }
                    if (ItemGridPanel.secondMaterial != null && ItemGridPanel.secondMaterial.code == itemData.code && !ItemGridPanel.secondMaterial.equipped && entity.level == StateHolder.TYPE_10) {
                        ItemGridPanel.secondMaterial = itemData;
                        foundSecond = 0x303 ^ 0x302;
                    }
                    ItemGridPanel.materials.addElement(itemData);
                }
            }
            else if (entity.level == 0) {
                // In mode 1 and other values all three selections are re-linked; with restoreSaved
                // an empty one is filled from the entry matching its saved code when the saved
                // equipped flag is false.
                if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData.code && !ItemGridPanel.mainMaterial.equipped) {
                    ItemGridPanel.mainMaterial = itemData;
                    foundMain = 0x366 ^ 0x367;
                }
                else if (ItemGridPanel.mainMaterial == null && restoreSaved && ItemGridPanel.savedMainCode == itemData.code && !ItemGridPanel.savedMainEquipped) {
                    ItemGridPanel.mainMaterial = itemData;
                    foundMain = 396 - 318 ^ 0x4f;
                }
                if (ItemGridPanel.secondMaterial != null && ItemGridPanel.secondMaterial.code == itemData.code && !ItemGridPanel.secondMaterial.equipped) {
                    ItemGridPanel.secondMaterial = itemData;
                    foundSecond = 818 - 817;
                }
                else if (ItemGridPanel.secondMaterial == null && restoreSaved && ItemGridPanel.savedSecondCode == itemData.code && !ItemGridPanel.savedSecondEquipped) {
                    ItemGridPanel.secondMaterial = itemData;
                    foundSecond = 0x2a2 ^ 0x2a3;
                }
                if (ItemGridPanel.thirdMaterial != null && ItemGridPanel.thirdMaterial.code == itemData.code && !ItemGridPanel.thirdMaterial.equipped) {
                    ItemGridPanel.thirdMaterial = itemData;
                    foundThird = 453 - 170 ^ 0x11a;
                }
                else if (ItemGridPanel.thirdMaterial == null && restoreSaved && ItemGridPanel.savedThirdCode == itemData.code && !ItemGridPanel.savedThirdEquipped) {
                    ItemGridPanel.thirdMaterial = itemData;
                    foundThird = 776 - 775;
                }
                ItemGridPanel.materials.addElement(itemData);
            }
        }
        final Vector done;
        final int size2 = (done = Walker.done).size();
        int foundMainDone = 508 - 64 ^ 0x1bc;
        int foundSecondDone = 258 - 3 ^ 0xff;
        int foundThirdDone = 435 - 435;
        // Done entries follow; every one listed gets equipped true, which paint uses to tint it
        // and the matching above uses to tell the two parts apart.
        for (int k = 324 - 324; k < size2; ++k) {
            final ItemData itemData2;
            final StateHolder entity2 = GameAssets.findEntity((itemData2 = (ItemData)done.elementAt(k)).code);
            if (this.mode == 0) {
                if (entity2.level == StateHolder.TYPE_6) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData2.code && ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData2;
                        foundMainDone = 262 - 261;
                    }
                    ItemGridPanel.materials.addElement(itemData2);
                    itemData2.equipped = (0x2fc ^ 0x2fd) != 0;
                }
            }
            else if (this.mode == 498 - 496) {
                if (entity2.level == StateHolder.TYPE_7) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData2.code && ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData2;
                    }
                    ItemGridPanel.materials.addElement(itemData2);
                    itemData2.equipped = (0x375 ^ 0x374) != 0;
                }
            }
            else if (this.mode == (0x213 ^ 0x210)) {
                if (entity2.level == StateHolder.TYPE_8) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData2.code && ItemGridPanel.mainMaterial.equipped) {
                        ItemGridPanel.mainMaterial = itemData2;
                    }
                    ItemGridPanel.materials.addElement(itemData2);
                    itemData2.equipped = (0x118 ^ 0x119) != 0;
                }
            }
            else if (this.mode == (0x177 ^ 0x173)) {
                if (entity2.level == StateHolder.TYPE_9 || entity2.level == StateHolder.TYPE_10) {
                    if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData2.code && ItemGridPanel.mainMaterial.equipped && entity2.level == StateHolder.TYPE_9) {
                        ItemGridPanel.mainMaterial = itemData2;
                        foundMainDone = 602 - 444 ^ 0x9f;
                    }
                    if (ItemGridPanel.secondMaterial != null && ItemGridPanel.secondMaterial.code == itemData2.code && ItemGridPanel.secondMaterial.equipped && entity2.level == StateHolder.TYPE_10) {
                        ItemGridPanel.secondMaterial = itemData2;
                        foundSecondDone = 594 - 593;
                    }
                    ItemGridPanel.materials.addElement(itemData2);
                    itemData2.equipped = (0x248 ^ 0x249) != 0;
                }
            }
            else if (entity2.level == 0) {
                if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.code == itemData2.code && ItemGridPanel.mainMaterial.equipped) {
                    ItemGridPanel.mainMaterial = itemData2;
                    foundMainDone = 611 - 610;
                }
                else if (ItemGridPanel.mainMaterial == null && restoreSaved && ItemGridPanel.savedMainCode == itemData2.code && ItemGridPanel.savedMainEquipped) {
                    ItemGridPanel.mainMaterial = itemData2;
                    foundMainDone = 746 - 745;
                }
                if (ItemGridPanel.secondMaterial != null && ItemGridPanel.secondMaterial.code == itemData2.code && ItemGridPanel.secondMaterial.equipped) {
                    ItemGridPanel.secondMaterial = itemData2;
                    foundSecondDone = 405 - 368 ^ 0x24;
                }
                else if (ItemGridPanel.secondMaterial == null && restoreSaved && ItemGridPanel.savedSecondCode == itemData2.code && ItemGridPanel.savedSecondEquipped) {
                    ItemGridPanel.secondMaterial = itemData2;
                    foundSecondDone = 553 - 255 ^ 0x12b;
                }
                if (ItemGridPanel.thirdMaterial != null && ItemGridPanel.thirdMaterial.code == itemData2.code && ItemGridPanel.thirdMaterial.equipped) {
                    ItemGridPanel.thirdMaterial = itemData2;
                    foundThirdDone = 344 - 343;
                }
                else if (ItemGridPanel.thirdMaterial == null && restoreSaved && ItemGridPanel.savedThirdCode == itemData2.code && ItemGridPanel.savedThirdEquipped) {
                    ItemGridPanel.thirdMaterial = itemData2;
                    foundThirdDone = 257 - 256;
                }
                ItemGridPanel.materials.addElement(itemData2);
                itemData2.equipped = 76 - 75 != 0;
            }
        }
        // Only mode 0 drops unmatched selections; mode 0 never sets the second or third flags, so
        // both are always null after a mode 0 rebuild.
        if (this.mode == 0) {
            if (foundMain == 0 && foundMainDone == 0) {
                ItemGridPanel.mainMaterial = null;
            }
            if (foundSecond == 0 && foundSecondDone == 0) {
                ItemGridPanel.secondMaterial = null;
            }
            if (foundThird == 0 && foundThirdDone == 0) {
                ItemGridPanel.thirdMaterial = null;
            }
        }
        // Items per mode: 0 and 4 use findByTypes(itemCategory, itemFilter), 2
        // findEquippable(itemCategory, 1), 3 findOtherType(0), 1 and any other value
        // findNotLocked().
        if (this.mode != 0 && this.mode != (569 - 86 ^ 0x1e7)) {
            if (this.mode == 480 - 478) {
                ItemGridPanel.items = GameItem.findEquippable(ItemGridPanel.itemCategory, 236 - 165 ^ 0x46);
            }
            else if (this.mode == (975 - 481 ^ 0x1ed)) {
                ItemGridPanel.items = GameItem.findOtherType(450 - 450);
            }
            else {
                ItemGridPanel.items = GameItem.findNotLocked();
            }
        }
        else {
            ItemGridPanel.items = GameItem.findByTypes(ItemGridPanel.itemCategory, ItemGridPanel.itemFilter);
        }
        // The first item whose uid equals savedItemId becomes chosenItem and ends the method; with
        // no match chosenItem keeps its old value.
        for (int l = 0x1c3 ^ 0x1c3; l < ItemGridPanel.items.size(); ++l) {
            final GameItem gameItem = (GameItem)ItemGridPanel.items.elementAt(l);
            if (ItemGridPanel.savedItemId == gameItem.uid) {
                ItemGridPanel.chosenItem = gameItem;
                return;
            }
        }
    }

    /**
     * Re-wraps the text only when the highlighted item has this uid; textVisible is left
     * unchanged.
     */
    public final void refreshSlot(final int uid) {
        final GameItem gameItem;
        if (this.itemIndex < ItemGridPanel.items.size() && (gameItem = (GameItem)ItemGridPanel.items.elementAt(this.itemIndex)) != null && gameItem.uid == uid) {
            this.textLines = BitmapFont.altFonts[870 - 373 ^ 0x1f1].wrapText(gameItem.describe((0x236 ^ 0x236) != 0), this.textWidth - (0x2f8 ^ 0x2f2));
        }
    }

    /**
     * Rebuilds with restoreSaved true so empty selections can come back from the saved codes, then
     * turns on the info box.
     */
    public final void refresh() {
        this.rebuildList((335 - 147 ^ 0xbc) != 0, (579 - 255 ^ 0x145) != 0);
        this.infoVisible = ((0x1e7 ^ 0x1e6) != 0);
    }

    /**
     * Drops all four selections, then rebuilds with the current mode and empty item and material
     * lists first.
     */
    public final void clearSelection() {
        ItemGridPanel.mainMaterial = null;
        ItemGridPanel.secondMaterial = null;
        ItemGridPanel.thirdMaterial = null;
        ItemGridPanel.chosenItem = null;
        this.rebuildList(276 - 275 != 0, 71 - 71 != 0);
    }

    public final void show() {
        super.show();
    }

    // opened anew, fire chooses again (after a forge it was left on the refresh command)
    public final void activate(final BaseScreen2 e) {
        // The parent is painted and ticked under this panel from now on.
        this.parent = e;
        this.rightCommand = this.selectCommand;
        super.activate(e);
    }

    /**
     * Passes 1 to 5 through unchanged and maps every other value to 0.
     */
    private static int mapKeyToSlot(final int n) {
        switch (n) {
            case 1: {
                return 640 - 433 ^ 0xce;
            }
            case 2: {
                return 759 - 757;
            }
            case 3: {
                return 399 - 311 ^ 0x5b;
            }
            case 4: {
                return 835 - 831;
            }
            case 5: {
                return 0x1c8 ^ 0x1cd;
            }
            default: {
                return 0x3af ^ 0x3af;
            }
        }
    }

    // Unmasks the packed string table; each entry is a length char followed by that many chars.
    private static void decodeStrings4(final String s, final int key, final String[] out, final int start) {
        // Each char is XORed with key ^ mask, where the mask depends on the position modulo 7, so
        // the key passed in must match the packed text.
        final char[] chars = s.toCharArray();
        for (int i = 546 - 546; i < chars.length; ++i) {
            int mask;
            switch (i % (0x26a ^ 0x26d)) {
                case 0:
                    mask = 0x283 ^ 0x1e5c;
                    break;
                case 1:
                    mask = 0x23 ^ 0x9615;
                    break;
                case 2:
                    mask = 62446 - 32 ^ 0x19c;
                    break;
                case 3:
                    mask = 0x229 ^ 0xe983;
                    break;
                case 4:
                    mask = 55867 - 195 ^ 0x62;
                    break;
                case 5:
                    mask = 7688 - 348 ^ 0x1a3;
                    break;
                default:
                    mask = 0x3e3 ^ 0x9e39;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        // Entries sit end to end from position 0; each length char is read, then that many chars
        // form the entry stored at out[index], starting at start.
        int pos = 656 - 451 ^ 0xcd;
        int index = start;
        while (pos < chars.length) {
            final char length = chars[pos];
            pos++;
            // new String throws when a length runs past the end of the chars; intern makes equal
            // entries share one String.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
