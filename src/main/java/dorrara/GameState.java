package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The bag / shop / forge grid panel screen: a grid of item cells with a cursor, the item and material
// lists it shows, the material slots of the forge, and a tooltip drawn at a cell. Its many small
// Task classes reach its private members through the static accessors below.
public class GameState extends BaseScreen2 {

    public static GameState instance;
    public static GameScreen screen;

    // grid layout
    public int columns = 6;
    public int cellWidth = 18;
    public int cellHeight = 18;
    public int cellSize = 18;
    public int width = 162;
    public int height = 180;
    public int panelWidth = 162;
    public static int baseX;
    public int baseY;
    public static int boardOffsetY;
    public static int scrollOffset;
    public static int scrollY;
    public static int scrollTarget;
    public static int maxScroll;
    public int visibleSlots = 6;
    public int slotCount = 6;

    // selection
    public int cursor;
    public int index;
    public int selected = -1;
    public int selectedIndex;
    public int id;
    public int tileIndex;
    public short lastSelection;
    // the panel's tabs: the code of each tab (0 the bag, 1 the character, 23 a pack ...), set by write();
    // the callers read the one table as modes, states, counters, tabModes, inputs and types, and the open
    // tab as modeIndex, stateIndex, slot, currentTab, inputIndex and typeIndex
    public static int[] modes = new int[32];
    public static int[] states = modes;
    public static int[] counters = modes;
    public static int[] tabModes = modes;
    public static int[] inputs = modes;
    public static int[] types = modes;
    public static int modeIndex;
    public static int slot;
    public static int stateIndex;
    public static int currentTab;
    public static int inputIndex;
    public static int typeIndex;
    public static int mode;
    public static int activeKind = -1;
    public int selectedKind = -1;
    public int skillId;
    public int tier;
    public int price;
    public int promptId;
    public int gold;
    public int code;
    public int cols;
    public int frame;
    public int maxFrame;
    public int offset;
    public int page;
    public int pageIndex;
    public static int currentSlot;

    // item lists
    public Vector items = new Vector();
    public Vector entries = new Vector();
    public Vector inventory = new Vector();
    public Vector pending = new Vector();
    public Vector queued = new Vector();
    public Vector cells = new Vector();
    public Vector layer = new Vector();
    // the right side of the pack's tab, 23 (ItemClickHandler reads it as entries)
    public Vector localList = entries;
    public Vector positions = new Vector();
    public Vector drops = new Vector();
    public Vector records = new Vector();
    public Vector results = new Vector();
    public Vector picked = new Vector();
    // the exchange's offer: the listed items that calcTotal counts (SpawnTicker fills it, as UploadTask reads it)
    public Vector offerItems = items;
    public Vector otherItems = new Vector();
    public Vector inventoryItems = new Vector();
    public Vector itemDataList = new Vector();
    public Vector itemList = new Vector();
    public Vector extraList = new Vector();
    // the goods bought in a shop tab (TileMoveTask's name for entries)
    public Vector owned = entries;
    public Vector stock = new Vector();
    public Vector expired = new Vector();
    public Vector done = new Vector();
    public Vector pages = new Vector();
    public Vector openServerIds = new Vector();
    private final GameItem[] slots = new GameItem[5];
    private String[] labels;
    private byte[] slotData;

    // state flags
    public boolean paused;
    public boolean waiting;
    public boolean ready;
    public boolean warned;
    public boolean actionPending;
    public boolean hasBackup;
    public byte[] backupData;
    public Object pendingTile;
    public Object initialState;
    public static Object savedState;
    public String detail;
    public String label;
    public static String title;
    public static String[] i;
    public MenuItem currentItem;
    public MenuItem closeItem;
    public Image pendingSprite;
    public Image previewImage;
    public GameScreen view;
    public static Walker player;
    public static Walker previewActor;
    public static Object lastPlayer;
    public int selection;
    public static Prompt activeMenu;

    // the prompt shown over the grid: a title line, a typed name, a level and a counter (-1 = none)
    public static final class Prompt {
        public int level = -1;
        public int value = -1;
        public int defaultHeight;
        public String label = "";
        public String nameInput = "";
    }

    // amounts checked by the forge and the shop
    public static int requiredAmount;
    public static int maxTotal;
    public static int batchLimit = 1;
    public static int targetModifier;
    public static int targetPrefix;
    public static int targetColor;
    public static short targetId;
    public static short targetX;
    public static short targetY;
    public static byte targetMap;
    public static short mapCode;
    public static short sessionId;

    private int tipX;
    private int tipY;

    public GameState() {
        instance = this;
        // right soft key: back to the world
        centerCommand = new MenuItem("", new ScreenRepaintAction(null));
    }

    public static GameState getInstance() {
        if (instance == null) {
            new GameState();
        }
        return instance;
    }

    public static GameState current() {
        return instance;
    }

    // tooltip text at a cell (x, y relative to the grid)
    public static void showMessage(GameState s, String text, int x, int y) {
        s.detail = text;
        s.tipX = x;
        s.tipY = y;
    }

    // selects the item in the list it was picked from and shows its detail at the cell
    public static void applyItem(GameState s, GameItem item, Vector list, int x, int y) {
        s.selectedIndex = list.indexOf(item);
        showMessage(s, item.getDetail(), x, y);
    }

    public static void applyItem(GameState s, GameItem item, int page, int x, int y) {
        showMessage(s, item.getDetail(), x, y);
    }

    public static void placeEntry(GameState s, Object entry, int x, int y) {
        s.placeEntry(entry, x, y);
    }

    public final void placeEntry(Object entry, int x, int y) {
        if (entry instanceof GameItem) {
            showMessage(this, ((GameItem) entry).getDetail(), x, y);
        } else if (entry instanceof ItemData) {
            placeItem(((ItemData) entry).code, x, y);
        }
    }

    public static Object entryAt(GameState s, int i) {
        return s.entries.elementAt(i);
    }

    public static String getItem(GameState s, int i) {
        Object o = s.items.elementAt(i);
        if (o instanceof GameItem) {
            return ((GameItem) o).getDetail();
        }
        return getItem(((ItemData) o).code);
    }

    // an item template's name, else a stack's (the second table of message 25)
    public static String getItem(int code) {
        ItemTemplate t = GameAssets.findShapeById(code);
        if (t != null) {
            return t.name;
        }
        StateHolder stack = GameAssets.findEntity((short) code);
        return stack == null ? "" : stack.name;
    }

    public final void placeItem(short code, int x, int y) {
        showMessage(this, getItem(code), x, y);
    }

    public final void useItem(short code, int x, int y) {
        this.selectedKind = code;
        showMessage(this, getItem(code), x, y);
    }

    public final void useItem(int index, boolean confirm) {
        this.selectedIndex = index;
        this.warned = confirm;
        refresh();
    }

    public final void drawPosition(Position p, int x, int y) {
        placeItem((short) p.y, x, y);
    }

    // the own character's value of attribute index (message 16 part 0), drawn beside its icon (ItemRow)
    public static int getCount(int index) {
        return Game.world.player.counts[index];
    }

    // the skill of skillId, on the caster itself or on the selected target: its task sends 51 with the
    // unit's id and the skill's number
    public final void cast(Walker caster, EnemySprite target, byte power, boolean self) {
        new SendCommandAction2(this, self ? (Unit) caster : target, power).run2();
    }

    public static GameItem[] slotsOf(GameState s) {
        return s.slots;
    }

    // filled material slots, or the total count of the listed items
    public final int calcTotal(boolean slotsOnly) {
        int total = 0;
        if (slotsOnly) {
            for (int k = 0; k < slots.length; k++) {
                if (slots[k] != null) {
                    total++;
                }
            }
        } else {
            for (int k = 0; k < items.size(); k++) {
                if (items.elementAt(k) instanceof ItemData) {
                    total += ((ItemData) items.elementAt(k)).count;
                }
            }
        }
        return total;
    }

    // whether the offer holds the stack of this code (SpawnTicker takes more of it past six kinds)
    public final boolean offers(short code) {
        for (int k = 0; k < offerItems.size(); k++) {
            if (((ItemData) offerItems.elementAt(k)).code == code) {
                return true;
            }
        }
        return false;
    }

    public static int getSelected(GameState s) {
        return s.selected;
    }

    public static void setSelected(GameState s, int i) {
        s.selected = i;
    }

    public static boolean isBlocked(GameState s) {
        return s.paused || s.waiting;
    }

    public static boolean isPaused(GameState s) {
        return s.paused;
    }

    // a leading digit of a text line picks the font
    public static boolean isFontCode(char c) {
        return c >= '0' && c <= '9';
    }

    public static void setLabels(GameState s, String[] lines) {
        s.labels = lines;
    }

    public static void setItems(GameState s, Vector v) {
        s.items = v == null ? new Vector() : v;
        s.refresh();
    }

    public static void returnItem(GameState s, ItemData item) {
        s.offerItems.removeElement(item);
        s.inventory.addElement(item);
        s.refresh();
    }

    public static void refreshState(GameState s) {
        s.refresh();
    }

    public static void refreshView(GameState s) {
        s.refresh();
    }

    public static void flush(GameState s) {
        s.flush();
    }

    public final void flush() {
        this.waiting = false;
        this.pending.removeAllElements();
    }

    public final void clear() {
        this.cells.removeAllElements();
        this.actions.removeAllElements();
        this.detail = null;
    }

    // lays the page `frame` of the list out into cells of a w x h grid
    public final void layout(int w, int h, int cols, Vector list, int cw, int ch) {
        this.width = w;
        this.height = h;
        this.columns = cols;
        this.cellWidth = cw;
        this.cellHeight = ch;
        int perPage = cols * (h / ch);
        this.maxFrame = list.size() == 0 ? 0 : (list.size() - 1) / perPage;
        for (int k = this.frame * perPage; k < list.size() && k < (this.frame + 1) * perPage; k++) {
            this.cells.addElement(list.elementAt(k));
        }
    }

    public final void clearBoard() {
        this.cells.removeAllElements();
        for (int k = 0; k < slots.length; k++) {
            slots[k] = null;
        }
        this.cursor = 0;
        this.index = 0;
    }

    public static void clearGame(GameState s) {
        s.clearBoard();
        s.items.removeAllElements();
    }

    // the tab's cells stay (the goods tab is laid out before it; CellSelectAction reads the index after it);
    // the selection goes, and with it the item a use tried on (ItemAction drops both together)
    public void reset() {
        this.detail = null;
        this.selected = -1;
        Game.world.pendingItem = null;
        scrollOffset = 0;
        scrollY = 0;
    }

    public final void refresh() {
        this.slotCount = this.items.size() + this.inventory.size();
        if (this.slotCount < this.cells.size()) {
            this.slotCount = this.cells.size();
        }
        if (this.slotCount < this.columns) {
            this.slotCount = this.columns;
        }
        if (this.cursor >= this.slotCount) {
            this.cursor = this.slotCount - 1;
        }
        maxScroll = (this.slotCount + this.columns - 1) / this.columns * this.cellHeight - this.height;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    public final void refreshSelection() {
        this.detail = null;
        refresh();
    }

    public final void handle(short code, int value) {
        this.selectedKind = code;
        this.id = value;
        refresh();
    }

    // ActionHandler2: the code of an actor, with the value kept
    public final void handle(int code) {
        handle((short) code, this.id);
    }

    // RefreshStatusAction: the cursor on the target's cell, with its value, the panel laid out anew
    public final void refreshCell(int cell, int value) {
        this.cursor = this.index = cell;
        this.id = value;
        refresh();
    }

    // UnitActionCommand: the world's map hop through the travel list (message 79)
    public final void selectSlot(int slot, int index) {
        Game.world.selectSlot(slot, index);
    }

    public final void handleAction() {
        performAction(this);
    }

    // fire: the task of the cell under the cursor (the bag: the item's commands; on an empty cell of the
    // bag, CheckCountAction: the grid is refreshed while a count of kind 20 is left, else its message)
    public static void performAction(GameState s) {
        if (s.cursor < s.actions.size()) {
            ((Task) s.actions.elementAt(s.cursor)).run2();
        } else if (modes[modeIndex] == 0) {
            new CheckCountAction(Game.world).run2();
        }
    }

    public static void process(GameState s) {
        s.applyStep(1);
        s.refresh();
    }

    public static void refreshSelection(GameState s) {
        s.refreshSelection();
    }

    public static void startLevel(GameState s) {
        s.reset();
        s.page = 0;
        s.show();
    }

    public final void refresh(int tab) {
        currentTab = tab;
        refresh();
    }

    // also the frame hook that Game runs on the screen, so it keeps the tooltip
    public final void update() {
        refresh();
    }

    public final void setUp() {
        reset();
        build();
        show();
    }

    // back to the world screen; leaving the merchant's tab unpaid drops its cart and gives back the
    // price that AddItemAction took off the gold as each ware went in
    public final void close() {
        while (modes[modeIndex] == 22 && entries.size() > 0) {
            Game.world.player.gold += GameAssets.findShapeById(((GameItem) entries.elementAt(0)).itemId).price;
            entries.removeElementAt(0);
        }
        Game.world.close();
    }

    public final void stop() {
        this.paused = true;
    }

    public final void pause() {
        this.paused = !this.paused;
    }

    public static void stopGame(GameState s) {
        s.stop();
        s.close();
    }

    public final void advance() {
        this.page++;
        refresh();
    }

    public static void advance(GameState s) {
        s.advance();
    }

    public final void applyStep(int step) {
        this.offset += step;
    }

    public final void endTurn() {
        this.waiting = false;
        this.offset++;
    }

    public final void setMode(int m) {
        mode = m;
        refresh();
    }

    public static int getMode() {
        return mode;
    }

    // a stack (code) of the pack's tab asks how many first (NumericInputCommand gives submitValue)
    public final void pick(GameItem item, short code) {
        if (code != -1) {
            Game.inputDialog.init("", new NumericInputCommand(this, item, code), 1, 6, false);
            Game.activeDialog = Game.inputDialog;
            return;
        }
        pick(item, code, 1, false);
    }

    public final void pick(GameItem item, short code, int count, boolean confirm) {
        for (int k = 0; k < count; k++) {
            this.picked.addElement(item);
        }
        this.selectedKind = code;
        this.warned = confirm;
    }

    public final void submitValue(GameItem item, short code, int count, boolean confirm) {
        Game.closeDialog();
        pick(item, code, count, confirm);
    }

    // opens the panel with these tab codes on tab `slot`, with no picks (a shop's cart, the stacks
    // of a combine window, -52) left from before
    public final void write(int slot, boolean keep, byte[] data) {
        currentSlot = slot;
        this.items.removeAllElements();
        this.slotData = data;
        for (int k = 0; k < data.length && k < modes.length; k++) {
            modes[k] = data[k];
        }
        openTab(slot);
        show();
    }

    // keeps the tabs now open: the tool menu opens the panel with them again
    public final void save() {
        if (this.slotData != null) {
            this.hasBackup = true;
            this.backupData = this.slotData;
        }
    }

    // the cells of a tab: what each shows (a MenuItem that draws it, whose task shows its tooltip) and
    // what fire does on it
    public Vector actions = new Vector();

    public final void openTab(int tab) {
        modeIndex = slot = stateIndex = currentTab = inputIndex = typeIndex = tab;
        this.cursor = 0;
        build();
    }

    // lays out the open tab anew (also when the server sends the lists again)
    public final void build() {
        int tab = modeIndex;
        this.cells.removeAllElements();
        this.actions.removeAllElements();
        if (this.closeItem == null) {
            this.closeItem = new MenuItem("", new ScreenCloseAction(this));
        }
        this.leftCommand = this.closeItem;
        this.rightCommand = new MenuItem("", new ActionTask2(this));
        this.currentItem = null;
        this.entries.removeAllElements();
        if (modes[tab] == 0) {
            for (int k = 0; k < Actor.items.size(); k++) {
                GameItem item = (GameItem) Actor.items.elementAt(k);
                this.entries.addElement(item);
                this.cells.addElement(new HighlightedButton(this, "", new TileDrawTask(this, item, k), item));
                Vector commands = new Vector();
                commands.addElement(new MenuItem("", new ItemAction(this, 4, k)));
                commands.addElement(new MenuItem("", new FrameUpdater(this, item)));
                commands.addElement(new MenuItem("", new StatusRefreshAction(this, item)));
                commands.addElement(new MenuItem("", new ItemInfoAction2(this, item)));
                commands.addElement(new MenuItem("", new PlaySoundCommand(this, item)));
                commands.addElement(new MenuItem("", new OpenMenuCommand(this, item)));
                commands.addElement(new MenuItem("", new RetryCommand(this, item)));
                commands.addElement(new MenuItem("", new ConfirmOpenTask(this)));
                commands.addElement(new MenuItem("", new ApplyItemAction(Game.world.owner)));
                commands.addElement(new MenuItem("", new ActionRunner2(this, item)));
                this.actions.addElement(new ListSender(this, commands));
            }
        } else if (modes[tab] == 23) {
            // two sides of three columns: the pack's items (message 23 op 2) and stacks on the left, the
            // entries picked from them on the right
            Vector right = this.entries;
            int left = Actor.bagItems.size() + Walker.running.size();
            int rows = (left > right.size() ? left + 2 : right.size() + 2) / 3;
            for (int k = 0; k < rows * 6; k++) {
                int i = k / 6 * 3 + k % 6 % 3;
                Object o = k % 6 < 3 ? (i < Actor.bagItems.size() ? Actor.bagItems.elementAt(i)
                        : i < left ? Walker.running.elementAt(i - Actor.bagItems.size()) : null)
                        : i < right.size() ? right.elementAt(i) : null;
                Task tip = new CellClickHandler(this);
                this.cells.addElement(o instanceof GameItem ? (MenuItem) new HighlightedButton(this, "", tip, (GameItem) o)
                        : o instanceof ItemData ? new CounterItem(this, "", tip, (ItemData) o) : new MenuItem("", tip));
                this.actions.addElement(new ItemClickHandler(this));
            }
        } else if (modes[tab] == 1) {
            for (int k = 0; Walker.frames != null && k < Walker.frames.length; k++) {
                this.cells.addElement(new ItemRow(this, "", null, k));
                this.actions.addElement(new MenuOpenAction2(this, k));
            }
            for (int k = 0; k < Game.world.skills.size(); k++) {
                ItemSprite sprite = (ItemSprite) Game.world.skills.elementAt(k);
                this.cells.addElement(new GraphicsItem(this, "", new ItemInfoAction3(this, sprite, this.cells.size()), sprite));
            }
        }
        buildShop(modes[tab], tab);
        refresh();
        showCell();
    }

    // drops the item at index from the bag and moves the cursor by move (RemoveItemAction)
    public final void removeAt(int index, int move) {
        if (index < Actor.items.size()) {
            Actor.items.removeElementAt(index);
        }
        this.cursor = this.cursor + move < 0 ? 0 : this.cursor + move;
        build();
    }

    // the tooltip of the cell under the cursor
    private void showCell() {
        this.index = this.cursor;
        pickCell();
        this.detail = null;
        if (this.cursor < this.cells.size() && ((MenuItem) this.cells.elementAt(this.cursor)).action != null) {
            ((MenuItem) this.cells.elementAt(this.cursor)).action.run2();
        }
    }

    public static void save(GameState s) {
        s.save();
    }

    public final void showNotice(String text) {
        this.detail = text;
        this.tipX = 0;
        this.tipY = 0;
    }

    public final boolean isDetailMode() {
        return this.detail != null;
    }

    public void paint(Graphics g) {
        super.paint(g);
        int x0 = Game.centerX - this.width / 2;
        int y0 = 30;
        int rows = (this.slotCount + this.columns - 1) / this.columns;
        for (int k = 0; k < rows * this.columns; k++) {
            int x = x0 + k % this.columns * this.cellWidth;
            int y = y0 + k / this.columns * this.cellHeight - scrollOffset;
            g.setColor(k == this.cursor ? 0xffcc00 : 0x806040);
            g.drawRect(x, y, this.cellWidth - 1, this.cellHeight - 1);
            if (k < this.cells.size()) {
                ((MenuItem) this.cells.elementAt(k)).draw(g, x + this.cellWidth / 2, y + this.cellHeight / 2);
            }
        }
        if (this.labels != null) {
            for (int k = 0; k < this.labels.length; k++) {
                BitmapFont.smallFont.drawString(g, this.labels[k], x0, y0 + rows * this.cellHeight + 4 + k * BitmapFont.smallFont.getRowHeight(), 0);
            }
        }
        if (this.detail != null) {
            String[] lines = BitmapFont.smallFont.wrapText(this.detail, this.panelWidth);
            int h = lines.length * BitmapFont.smallFont.getRowHeight() + 4;
            int tx = x0 + this.tipX;
            int ty = y0 + this.tipY + this.cellHeight;
            g.setColor(0x202020);
            g.fillRect(tx, ty, this.panelWidth, h);
            g.setColor(0xffffff);
            g.drawRect(tx, ty, this.panelWidth, h);
            for (int k = 0; k < lines.length; k++) {
                BitmapFont.smallFont.drawString(g, lines[k], tx + 3, ty + 3 + k * BitmapFont.smallFont.getRowHeight(), 0);
                BitmapFont.headerFont.drawString(g, lines[k], tx + 2, ty + 2 + k * BitmapFont.smallFont.getRowHeight(), 0);
            }
        }
    }

    public void handleInput() {
        int count = this.slotCount;
        int was = this.cursor;
        if (Game.keyPressed[2]) {
            Game.keyPressed[2] = false;
            if (this.cursor - this.columns >= 0) {
                this.cursor -= this.columns;
            }
        } else if (Game.keyPressed[8]) {
            Game.keyPressed[8] = false;
            if (this.cursor + this.columns <= count - 1) {
                this.cursor += this.columns;
            }
        } else if (Game.keyPressed[4]) {
            Game.keyPressed[4] = false;
            if (--this.cursor < 0) {
                this.cursor = count - 1;
            }
        } else if (Game.keyPressed[6]) {
            Game.keyPressed[6] = false;
            if (++this.cursor > count - 1) {
                this.cursor = 0;
            }
        }
        this.index = this.cursor;
        if (this.cursor != was) {
            showCell();
        }
        int top = this.cursor / this.columns * this.cellHeight;
        if (top < scrollOffset) {
            scrollOffset = top;
        } else if (top + this.cellHeight > scrollOffset + this.height) {
            scrollOffset = top + this.cellHeight - this.height;
        }
        // the command a menu task gave the panel (StartMenuAction) runs on fire
        if (this.currentItem != null) {
            this.rightCommand = this.currentItem;
        }
        super.handleInput();
    }

    // ---- the shops' tabs and the tool menu's tabs 2, 3, 4, 6 and 31: a cell per good,
    // service, forge mode or stack, whose task fire runs (ActionTask2) ----
    private void buildShop(int mode, int tab) {
        this.centerCommand = new MenuItem("", new ScreenRepaintAction(null));
        Game.world.holders.removeAllElements();
        if (mode == 20) {
            // the goods of this tab's kind (GameAssets.items): fire buys one; the left soft key an
            // amount into the cart, which the right soft key pays
            activeKind = tab;
            for (int k = 0; k < GameAssets.items.size(); k++) {
                StateHolder h = (StateHolder) GameAssets.items.elementAt(k);
                if (h.kind == tab && h.selected) {
                    Game.world.holders.addElement(h);
                    addCell(new NumberItem(this, "", new ItemInfoAction(this, h, this.cells.size()), h),
                            new NextItemOpener(this));
                }
            }
            this.leftCommand = new MenuItem("", new TileSelectAction(this));
            this.centerCommand = new MenuItem("", new PayTask());
        } else if (mode == 22) {
            // the NPC shop's wares (messages 15, -22, 23): fire puts one in the cart, paid on leaving
            for (int k = 0; k < Game.world.items.size(); k++) {
                addCell(new TileClickAction2(this, -1));
            }
            this.centerCommand = new MenuItem("", new PayTask());
        } else if (mode == 2) {
            // the storage: put gold in (cell 0) or take it out (cell 1); the amount is asked first
            addCell(new AmountTask());
            addCell(new AmountTask());
        } else if (mode == 3) {
            // the premium services (the goods paid by billing); the left soft key has the paid options
            for (int k = 0; k < GameAssets.items.size(); k++) {
                StateHolder h = (StateHolder) GameAssets.items.elementAt(k);
                if (h.category == 2) {
                    Game.world.holders.addElement(h);
                    addCell(new ItemInfoAction(this, h, this.cells.size()), new ShowDialogAction2(this));
                }
            }
            // then an upgrade of each paid option's table (BuyAction: the code's price, 36 [tier])
            for (int k = 0; k < 3; k++) {
                addCell(new BuyAction(this));
            }
            this.leftCommand = new MenuItem("", new OpenOptionsTask(Game.world));
            activeMenu = new Prompt();
        } else if (mode == 4) {
            // the workshop: the forge panel in its five modes, and the fusion
            addCell(new SettingsAction4(Game.world));
            addCell(new SettingsAction2(Game.world));
            addCell(new ActionHandler(Game.world));
            addCell(new ClearTextAction(Game.world));
            addCell(new MenuNavigationAction(Game.world));
            addCell(new OpenMenuAction(Game.world));
        } else if (mode == 6) {
            addCell(new MarketTask());
        } else if (mode == 31) {
            // the exchange with the selected player: fire puts one of the stack under the cursor in the
            // offer (at most six kinds, thirty in all); the right soft key sends the offer and closes
            sessionId = Game.world.selectedActor == null ? -1 : Game.world.selectedActor.entityId;
            maxTotal = 30;
            // opened anew (write empties the offer): the stacks and the list anew; laid out again after a
            // fire (SpawnTicker), the stacks left, without the used-up ones
            if (this.offerItems.isEmpty()) {
                this.inventoryItems.removeAllElements();
                for (int k = 0; k < Walker.running.size(); k++) {
                    this.inventoryItems.addElement(ItemData.copyInto((ItemData) Walker.running.elementAt(k), new ItemData()));
                }
                Game.world.stats.entries.removeAllElements();
            }
            for (int k = 0; k < this.inventoryItems.size(); k++) {
                ItemData d = (ItemData) this.inventoryItems.elementAt(k);
                addCell(new MoveSpriteTask(this, d, this.cells.size()), new SpawnTicker(this, d));
            }
            // then the bag's items, which fire puts in the exchange's list (at most twelve)
            for (int k = 0; k < Actor.items.size(); k++) {
                addCell(new RequestAction(this, (GameItem) Actor.items.elementAt(k)));
            }
            this.centerCommand = new MenuItem("", new OfferTask());
        }
    }

    private void addCell(Task action) {
        addCell(new MenuItem("", null), action);
    }

    // a cell whose tooltip is tip (a good's name, text and price: ItemInfoAction; a stack's name:
    // MoveSpriteTask)
    private void addCell(Task tip, Task action) {
        addCell(new MenuItem("", tip), action);
    }

    // a cell that draws what it holds (NumberItem: a good's icon and its duration)
    private void addCell(MenuItem cell, Task action) {
        this.cells.addElement(cell);
        this.actions.addElement(action);
    }

    // what the cell under the cursor tells the tasks: the index (the shops' tasks), the storage's
    // operation (id), the premium's price, the upgrade's table (tier)
    private void pickCell() {
        int mode = modes[modeIndex];
        if (mode == 20 || mode == 22 || mode == 2) {
            this.id = this.selectedIndex = this.selected = this.cursor;
        } else if (mode == 3 && this.cursor < Game.world.holders.size()) {
            StateHolder h = (StateHolder) Game.world.holders.elementAt(this.cursor);
            this.price = h.amount;
            this.promptId = h.id;
        } else if (mode == 3) {
            this.tier = this.cursor - Game.world.holders.size();
        }
    }

    // right soft key of a shop: pays what is in the cart (74 the goods of the templates, 24 the NPC
    // shop's) and goes back to the world; the server answers with the gold and gems left
    private final class PayTask implements Task {
        public final void run2() {
            if (modes[modeIndex] == 20 && items.size() > 0) {
                PacketSender.getInstance().sendShortSum(items);
            } else if (modes[modeIndex] == 22 && entries.size() > 0) {
                PacketSender.getInstance().sendItemList(entries);
            }
            items.removeAllElements();
            entries.removeAllElements();
            close();
        }
    }

    // the amount to move to or from the storage, then AmountEntryTask sends it (34)
    private final class AmountTask implements Task {
        public final void run2() {
            Game.inputDialog.init("", new AmountEntryTask(GameState.this), 1, 6, false);
            Game.activeDialog = Game.inputDialog;
        }
    }

    private final class MarketTask implements Task {
        public final void run2() {
            MenuScreen2.getInstance().open();
        }
    }

    // the offer goes to the server as rows {s stack, b count} and {s item uid, b 0} (-52, ShutdownTask2),
    // to the player of sessionId; the stacks come back to the tab
    private final class OfferTask implements Task {
        public final void run2() {
            otherItems.removeAllElements();
            Vector listed = Game.world.stats.entries;
            byte[][] rows = new byte[offerItems.size() + listed.size()][];
            for (int k = 0; k < rows.length; k++) {
                short code = k < offerItems.size() ? ((ItemData) offerItems.elementAt(k)).code
                        : ((GameItem) listed.elementAt(k - offerItems.size())).uid;
                int count = k < offerItems.size() ? ((ItemData) offerItems.elementAt(k)).count : 0;
                otherItems.addElement(k < offerItems.size() ? offerItems.elementAt(k) : listed.elementAt(k - offerItems.size()));
                rows[k] = new byte[] {(byte) (code >> 8), (byte) code, (byte) count};
            }
            listed.removeAllElements();
            new ShutdownTask2(GameState.this, rows).run2();
            close();
        }
    }
}
