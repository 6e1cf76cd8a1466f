/*
 * A tabbed chat panel drawn over the screen that was current when it opened. Each tab is a
 * Connection2 holding a label, its wrapped text lines (at most 50), an unread mark and its own
 * soft commands; the constructor creates the first tab, and addEntry adds a tab whenever a message
 * names a label not yet present. Scroll state is static and shared: loadSelection resets it
 * whenever the shown tab changes, handleInput moves the target, and tick eases the offset toward
 * it. paint draws the back screen, the tab strip and only the visible rows, while typed text goes
 * from the TextField through submitInput to the server.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class CarouselScreen extends BaseScreen2 {

    /**
     * Lazily creates the shared instance on first call; the constructor is public and does not set
     * instance, so only an object made here is returned.
     */
    public static CarouselScreen getInstance() {
        if (instance == null){
            instance = new CarouselScreen();
        }
        return instance;
    }

    public CarouselScreen() {
        this.centerCommand = new MenuItem(strings[0], new MainMenu(this));
        this.inputField = new TextField();
        // Sizes the panel and input field before the tab list exists; its layoutItems call does
        // nothing yet because items and selectedItem are still null.
        this.hide();
        this.inputField.active = true;

        this.items = new Vector();
        // The first tab gets no left or right command, and its fourth argument is false where tabs
        // added by addEntry pass true.
        this.rootItem = new Connection2(strings[1], null, null, false);
        this.selectedIndex = 0;
        this.rootItem.lines = new Vector();

        this.items.addElement(this.rootItem);
        // loadSelection must run before layoutItems, which needs selectedItem to measure the tab
        // label.
        this.loadSelection();
        this.layoutItems();
    }

    /**
     * Lays out the panel rather than hiding anything: a 24 px margin left, right and top and 40 px
     * at the bottom. On a 240x320 screen that gives a 192x256 panel at (24,24), with the input
     * field 184 px wide at y = 24 + 256 - 25 = 255.
     */
    public final void hide() {
        this.viewWidth = Game.screenWidth - 48;
        this.viewHeight = Game.screenHeight - 64;
        this.originX = this.originY = 24;
        this.inputField.x = this.originX + 4;
        this.inputField.y = this.originY + this.viewHeight - 25;
        this.inputField.height = 20;
        this.inputField.width = this.viewWidth - 8;
        this.layoutItems();
    }

    /**
     * Routes a message to the tab named tabLabel; a null label or the first tab's label goes to
     * the first tab. An empty message still creates a missing tab but adds no lines.
     */
    public final void addEntry(String message, String tabLabel) {
        Object found = null;

        Connection2 item;
        if (tabLabel != null && !tabLabel.equals(this.rootItem.label)) {
            String name = tabLabel;
            CarouselScreen screen = this;
            int index = 0;

            // Linear search by label; the first tab with an equal label wins, and found stays null
            // when none matches.
            while (true) {
                if (index < screen.items.size()) {
                    Connection2 candidate;
                    if (!(candidate = (Connection2) screen.items.elementAt(index)).label.equals(name)) {
                        ++index;
                        continue;
                    }

                    found = candidate;
                    break;
                }

                found = null;
                break;
            }

            item = (Connection2) found;
            // Only messages for other tabs raise flag, and only while another screen is shown.
            if (this != Game.currentScreen) {
                flag = 1;
            }
        } else {
            item = this.rootItem;
        }

        // A new tab is appended but not selected; layoutItems reruns because the tab widths depend
        // on the tab count.
        if (item == null) {
            item = new Connection2(tabLabel, new MenuItem(strings[2], new ReturnToGameAction(this)), this.inputField.deleteCommand, true);
            item.lines = new Vector();
            this.items.addElement(item);
            this.layoutItems();
        }

        if (!message.equals("")) {
            // Wraps to 20 px less than the panel width, matching the 8 px text inset used by
            // paint.
            String[] lines = BitmapFont.headerFont.wrapText(message, this.viewWidth - 20);

            for (int i = 0; i < lines.length; ++i) {
                item.lines.addElement(lines[i]);
                // Each wrapped line past 50 drops the oldest line, so a long message can push out
                // several earlier ones.
                if (item.lines.size() > 50) {
                    item.lines.removeElementAt(0);
                }
            }
        }

        // Scroll limits only matter for the shown tab; other tabs pick them up in loadSelection.
        if (item == this.selectedItem) {
            // Follows new text when the reader was at the last reachable line. With maxLineIndex
            // 7, size 20→21 and lineIndex 13, the check is 14 == 14, so lineIndex becomes 14;
            // adding two lines at once makes the check fail.
            if (lineIndex + 1 == this.selectedItem.lines.size() - maxLineIndex) {
                lineIndex = this.selectedItem.lines.size() - maxLineIndex;
                targetScroll = lineIndex * 14 - viewportHeight / 2;
            }

            // Rows are 14 px, with 50 px of slack below the last one; 30 lines in a 215 px
            // viewport give 420 - 215 + 50 = 255.
            maxScroll = this.selectedItem.lines.size() * 14 - viewportHeight + 50;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
        }

    }

    public final void submitInput() {
        // Empty input sends nothing and leaves the field as it is.
        if (this.inputField.getText().equals("")) {
        } else {
            // On the tab whose label equals strings[3], the text is sent as is without a local
            // echo; on any other tab it is echoed locally with the player's name, then sent
            // together with the tab label.
            if (this.selectedItem.label.equals(strings[3])) {
                PacketSender.getInstance().sendUTFE(this.inputField.getText());
            } else {
                this.addEntry(Game.world.player.name + strings[4] + this.inputField.getText(), this.selectedItem.label);
                PacketSender.getInstance().sendTwoStringsB(this.selectedItem.label, this.inputField.getText());
            }

            this.inputField.setText("");
        }
    }

    /**
     * Makes selectedIndex the shown tab: it clears the unread mark, recomputes the viewport,
     * scroll limits and starting line, and takes over the tab's soft commands.
     */
    private void loadSelection() {
        this.selectedItem = (Connection2) this.items.elementAt(this.selectedIndex);
        this.selectedItem.unread = false;

        // size viewport:
        viewportHeight = this.viewHeight - this.topOffset;
        // The input field and its gap take 21 px from the text area, so with viewHeight 256 the
        // viewport is 236 px, or 215 px on such a tab.
        if(this.selectedItem.locked) {
            viewportHeight -= 21;
        }

        // size scroll:
        maxScroll = this.selectedItem.lines.size() * 14 - viewportHeight + 50;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Switching tabs always jumps straight to the top, without easing.
        targetScroll = scrollOffset = 0;

        // With a 215 px viewport: (215 - 10) / 2 / 14 = 7. lineIndex is the row kept near the
        // middle of the viewport, so starting at 7 gives 7*14 - 107 < 0, which clamps to the top.
        maxLineIndex = (viewportHeight - 10) / 2 / 14;
        lineIndex = maxLineIndex;

        this.leftCommand = this.selectedItem.leftCommand;
        this.rightCommand = this.selectedItem.rightCommand;
    }

    private static int indexToValue(int index) {
        switch(index) {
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
     * Tabs overlap: tab n starts itemStep*n px from the left edge and is boxWidth wide, so the
     * last tab ends at the panel edge. With viewWidth 192 and 3 tabs: 192 - 60 + 20 - 1 = 151, and
     * the last tab spans 40..191.
     */
    public final void layoutItems() {
        if (this.items != null && this.selectedItem != null) {
            this.itemStep = 20;
            this.boxWidth = this.viewWidth - this.itemStep * this.items.size() + this.itemStep - 1;
            // If the selected label needs more room (e.g. 160 px + 15 = 175), the box widens and
            // the step shrinks to (192 - 175) / 2 = 8.
            if (this.boxWidth < BitmapFont.titleFont.measureWidth(this.selectedItem.label) + 15) {
                this.boxWidth = BitmapFont.titleFont.measureWidth(this.selectedItem.label) + 15;
                this.itemStep = (this.viewWidth - this.boxWidth) / (this.items.size() - 1);
            }

            // A single tab spans the full panel width.
            if (this.items.size() == 1) {
                this.boxWidth = this.viewWidth - 1;
            }

        }
    }

    // the status panel of a character (ToggleAction): asks the server for its profile (message -22 with
    // the mode) behind the wait box; the answer shows its figures (Config.showActorInfo)
    public final void open(short entityId, byte mode, boolean keep) {
        Game.showWaiting();
        PacketSender.getInstance().sendShortByteE(entityId, mode);
    }

    // shows the tab at index
    public final void select(int index) {
        // index must be within items, since loadSelection reads that element.
        this.selectedIndex = index;
        this.loadSelection();
    }

    // ReturnToMainTask: the status panel of the character with this id (as open)
    public final void select(int id, byte mode) {
        open((short) id, mode, false);
    }

    // ClearAction2: the mark of lines that came while the chat was not shown (flag)
    public final void setState(byte state) {
        flag = state;
    }

    /**
     * If several tabs match, the last one wins. Unlike select, this leaves the viewport, scroll
     * limits and soft commands as they were; reloadSelection refreshes them.
     */
    public final void selectByName(String name) {
        for (int index = 0; index < this.items.size(); ++index) {
            Connection2 item;
            if ((item = (Connection2) this.items.elementAt(index)).label.equals(name)) {
                item.unread = false;
                this.selectedItem = item;
                this.selectedIndex = index;
            }
        }

    }

    public final void paint(Graphics g) {
        // Clears any translation left over, including the -scrollOffset applied at the end of the
        // previous paint.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The back screen is drawn first so the chat panel overlays it.
        this.backScreen.paint(g);
        Game.resetClip(g);
        super.paint(g);

        // panel body and border
        g.setColor(277044);
        g.fillRect(this.originX, this.originY + this.topOffset, this.viewWidth, this.viewHeight - this.topOffset);
        // Three nested outlines, each inset by 1 px, use palette colours 0 to 2.
        for (int border = 0; border < 3; ++border) {
            g.setColor(GameAssets.palette[border]);
            g.drawRect(this.originX + border, this.originY + border + this.topOffset, this.viewWidth - (border << 1) - 1, this.viewHeight - (border << 1) - this.topOffset - 1);
        }

        // tabs after the selected one
        for(int tab = this.items.size() - 1; tab > this.selectedIndex; --tab) {
            Connection2 item = (Connection2) this.items.elementAt(tab);

            for(int border = 0; border < 3; ++border) {
                g.setColor(GameAssets.palette[border]);
                g.drawRect(this.originX + border + tab * this.itemStep, this.originY + border, this.boxWidth - (border << 1), this.topOffset - (border << 1));
            }

            // blink timer
            if (++item.blinkTimer > 10) {
                item.blinkTimer = 0;
            }

            if (item.unread && item.blinkTimer >= 5) {
                g.setColor(573098);
                g.fillRect(this.originX + 3 + this.itemStep * tab, this.originY + 3, this.boxWidth - 5, this.topOffset - 3);
            } else {
                // Only the rightmost itemStep - 2 px of a covered tab show. The image is drawn so
                // that its right end lines up with the tab's right edge, and the code treats it as
                // 70 px wide.
                g.setClip(this.originX + this.itemStep * tab + this.boxWidth - this.itemStep, this.originY, this.itemStep - 2, this.topOffset);
                g.drawImage(GameAssets.uiImages[2], this.originX + this.itemStep * tab + 3 + this.boxWidth - 70, this.originY + 3, 0);
                g.setClip(this.originX, this.originY, this.viewWidth, this.viewHeight);
            }
        }

        for(int tab = 0; tab <= this.selectedIndex; ++tab) {
            for(int border = 0; border < 3; ++border) {
                g.setColor(GameAssets.palette[border]);
                g.drawRect(this.originX + border + tab * this.itemStep, this.originY + border, this.boxWidth - (border << 1), this.topOffset - (border << 1));
            }

            Connection2 item;
            if (++(item = (Connection2) this.items.elementAt(tab)).blinkTimer > 10) {
                item.blinkTimer = 0;
            }

            if (item.unread && item.blinkTimer >= 5) {
                g.setColor(573098);
                // The selected tab's fill reaches 4 px lower so it merges with the body.
                g.fillRect(this.originX + 3 + this.itemStep * tab, this.originY + 3, this.boxWidth - 5, this.topOffset - 3 + (tab == this.selectedIndex ? 4 : 0));
            } else if (tab == this.selectedIndex) {
                g.setClip(this.originX + this.itemStep * tab + 3, this.originY, this.boxWidth - 5, this.topOffset + 3);

                // Tiles the 70 px image across the whole selected tab; boxWidth / 70 + 1 tiles
                // cover any remainder.
                for(int tile = 0; tile < this.boxWidth / 70 + 1; ++tile) {
                    g.drawImage(GameAssets.uiImages[2], this.originX + 3 + this.itemStep * tab + tile * 70, this.originY + 3, 0);
                }
            } else {
                g.setClip(this.originX + this.itemStep * tab, this.originY, this.itemStep, this.topOffset);
                g.drawImage(GameAssets.uiImages[2], this.originX + this.itemStep * tab + 3, this.originY + 3, 0);
            }

            // A clip slightly larger than the panel lets the corner pieces drawn next overhang the
            // border.
            g.setClip(this.originX - 4, this.originY - 4, this.viewWidth + 8, this.viewHeight + 9);
        }

        g.drawImage(GameAssets.uiImages[0], this.originX - 2 + this.itemStep * this.selectedIndex, this.originY - 2, 0);
        // In MIDP terms, transform 2 is Sprite.TRANS_MIRROR and anchor 24 is RIGHT|TOP, which
        // mirrors the corner piece for the selected tab's right edge.
        g.drawRegion(GameAssets.uiImages[0], 0, 0, 18, 19, 2, this.originX + 3 + this.boxWidth + this.itemStep * this.selectedIndex, this.originY - 2, 24);

        // Two 1x3 px bars on each side of the selected tab's bottom join it to the body, with the
        // colour order reversed on the right side.
        for(int side = 0; side < 2; ++side) {
            for(int step = 0; step < 2; ++step) {
                g.setColor(GameAssets.palette[side == 0 ? step + 1 : 2 - step]);
                g.fillRect(this.originX + this.selectedIndex * this.itemStep + (step + 1) + (this.boxWidth - 3) * side, this.originY + this.topOffset - 8 + 6 + (side == 0 ? step : 1 - step), 1, 3);
            }
        }

        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Transforms 6 and 3 are TRANS_ROT270 and TRANS_ROT180, with anchors LEFT|BOTTOM (36) and
        // RIGHT|BOTTOM (40), for the two bottom corners.
        g.drawRegion(GameAssets.uiImages[0], 0, 0, 18, 19, 6, this.originX - 2, this.originY + this.viewHeight + 2, 36);
        g.drawRegion(GameAssets.uiImages[0], 0, 0, 18, 19, 3, this.originX + this.viewWidth + 2, this.originY + this.viewHeight + 2, 40);
        BitmapFont.titleFont.drawString(g, this.selectedItem.label, this.originX + this.boxWidth / 2 + this.selectedIndex * this.itemStep, this.originY + this.topOffset / 2 - 5, 2);
        // The input field is drawn only on tabs whose locked field is set, and only while the
        // popup menu is not selectable.
        if (this.selectedItem.locked && !Game.popupMenu.selectable) {
            this.inputField.paint(g);
        }

        // Clips to the text area and shifts by -scrollOffset, so rows are placed in content
        // coordinates. Only visible rows are drawn: with scrollOffset 100 and a 215 px viewport,
        // rows 7 through 22 are drawn, and the end is capped at the line count.
        g.setClip(this.originX, this.originY + this.topOffset + 5, this.viewWidth - 3, viewportHeight - 9);
        g.translate(0, -scrollOffset);
        if (this.selectedItem.lines.size() > 0) {
            int firstRowLocal = scrollOffset / 14;
            int lastRowLocal = firstRowLocal + viewportHeight / 14 + 1;
            if (lastRowLocal >= this.selectedItem.lines.size()) {
                lastRowLocal = this.selectedItem.lines.size();
            }

            for(int y = firstRowLocal; y < lastRowLocal; ++y) {
                String line = (String) this.selectedItem.lines.elementAt(y);
                BitmapFont.headerFont.drawString(g, line, this.originX + 8, this.originY + y * 14 + this.topOffset + 3, 0);
            }
        }

    }

    /**
     * Keys also go to the input field on such tabs, but they are always passed on to the base
     * class as well.
     */
    public final boolean canHandle(int key) {
        if (this.selectedItem.locked && this.inputField.active && !Game.popupMenu.selectable) {
            this.inputField.handleKey(key);
        }

        return super.canHandle(key);
    }

    public final void tick() {
        // The back screen keeps animating while the chat is shown.
        this.backScreen.tick();
        if (scrollOffset != targetScroll) {
            // The shift binds after the subtraction, giving (target - offset) * 4; velocity keeps
            // 4 fractional bits. From 0 toward 100: velocity 400, move 25, remainder 0; then 300,
            // move 18, remainder 12. Each tick covers about a quarter of the gap, and a 1 px gap
            // is closed after four ticks of build-up.
            scrollDelta = targetScroll - scrollOffset << 2;
            scrollVelocity += scrollDelta;
            scrollOffset += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
    }

    public final void handleInput() {
        if (this.selectedItem.locked && !Game.popupMenu.selectable) {
            this.inputField.update();
        }

        boolean scrolled = false;
        // Keys 4 and 6 step to the previous and next tab, wrapping at both ends.
        if (Game.isKeyPressed(4)) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

            this.loadSelection();
        } else if (Game.isKeyPressed(6)) {
            ++this.selectedIndex;
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 0;
            }

            this.loadSelection();
        }

        // Held keys 2 and 8 move lineIndex by one row per frame. Upward it stops at maxLineIndex;
        // downward it only advances while the view is above maxScroll and is capped at size -
        // maxLineIndex.
        if (Game.keyPressed[2]) {
            lineIndex = lineIndex - 1;
            if (lineIndex < maxLineIndex) {
                lineIndex = maxLineIndex;
            }

            scrolled = true;
        } else if (Game.keyPressed[8]) {
            if (scrollOffset < maxScroll) {
                lineIndex = lineIndex + 1;
            }

            if (lineIndex > this.selectedItem.lines.size() - maxLineIndex) {
                lineIndex = this.selectedItem.lines.size() - maxLineIndex;
            }

            scrolled = true;
        }

        if (scrolled) {
            // Centres line lineIndex: with lineIndex 20 and a 215 px viewport, 280 - 107 = 173,
            // then clamped to 0..maxScroll. The clamp at 0 also covers a short tab where size -
            // maxLineIndex is negative.
            targetScroll = lineIndex * 14 - viewportHeight / 2;
            if (targetScroll < 0) {
                targetScroll = 0;
            }

            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
        }

        super.handleInput();
    }

    public final void show() {
        // Read before super.show runs, so it is the screen the chat opens over, and paint and tick
        // keep driving it.
        this.backScreen = Game.currentScreen;
        this.loadSelection();
        // Lines are now visible, so the pending-text mark is cleared.
        flag = 0;
        super.show();
        // Re-lays out the panel for the current screen size.
        this.hide();
    }

    public static int getSelectedIndex(CarouselScreen carouselScreen) {
        return carouselScreen.selectedIndex;
    }

    public static Vector getItems(CarouselScreen carouselScreen) {
        return carouselScreen.items;
    }

    /**
     * Does not reload the tab; call reloadSelection afterwards to refresh the viewport and
     * commands.
     */
    public static void setSelectedIndex(CarouselScreen carouselScreen, int selectedIndex) {
        carouselScreen.selectedIndex = selectedIndex;
    }

    public static void reloadSelection(CarouselScreen carouselScreen) {
        carouselScreen.loadSelection();
    }

    public static BaseScreen2 getBackdrop(CarouselScreen carouselScreen) {
        return carouselScreen.backScreen;
    }

    // Decodes the packed string table into out, starting at index start
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xa9a7;
                    break;
                case 1:
                    mask = 0x1e76;
                    break;
                case 2:
                    mask = 42890;
                    break;
                case 3:
                    mask = 0x40f6;
                    break;
                case 4:
                    mask = 0xb7e3;
                    break;
                case 5:
                    mask = 33120;
                    break;
                default:
                    mask = 35646;
                    break;
            }
            // Each char is XORed with key and with one of seven masks, picked by position modulo
            // 7.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // The decoded text holds records made of one length char followed by that many chars, and
        // each record becomes an interned entry of out.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    public Vector items;
    /**
     * The constructor resets this to 0 before the first tab is loaded.
     */
    private int selectedIndex = 2 - 1;
    private BaseScreen2 backScreen;
    private int boxWidth = 60;
    /**
     * Height in pixels of the tab strip above the text area.
     */
    private int topOffset = 20;
    private int itemStep = 10;
    private int viewWidth;
    private int viewHeight;
    private int originX;
    private int originY;
    /**
     * The scroll fields are static, so they are shared by every instance and survive tab changes
     * until loadSelection resets them. Offsets are in pixels; lineIndex and maxLineIndex count
     * rows.
     */
    private static int targetScroll;
    private static int scrollOffset;
    private static int scrollVelocity;
    private static int scrollDelta;
    private static int maxScroll;
    private static int lineIndex;
    private static int maxLineIndex;
    private static int viewportHeight;
    private Connection2 selectedItem;
    private Connection2 rootItem;
    TextField inputField;
    /**
     * Set to 1 by addEntry for text that arrives in a non-first tab while another screen is shown,
     * and back to 0 by show; setState sets it directly.
     */
    public static byte flag;
    public static CarouselScreen instance;

    /**
     * Indices 0 to 4 supply the centre command label, the first tab's label, the new tabs' command
     * label, the direct-send tab label and the echo separator.
     */
    private static final String[] strings = new String[5];
    static {
        decodeStrings("", 15370, strings, 0);
        Blank.fill(strings);
        int filler = 24137 << 16 | 0x1812;
        lineIndex = 0;
        flag = 0;
    }

}
