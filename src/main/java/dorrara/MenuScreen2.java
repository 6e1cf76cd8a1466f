package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Tabbed item screen: categories holds one Vector of GameItem per tab. The player moves between
// tabs (left/right) and items (up/down); the tasks built on it (MenuSetup, MenuLoader, ShowMenuTask,
// OpenSelectedAction2, ...) act on the item at selectedIndex of the current tab.
public class MenuScreen2 extends BaseScreen2 {
    public static Vector categories = new Vector();
    public static long coins;
    // Per-tab counters (ScoreIncrementAction raises the current tab's).
    public static int[] offsets = new int[0];
    public int selectedIndex = -1;
    public boolean descriptionShown;
    public String inputText = "";
    public ScrollPhysics scroll = new ScrollPhysics();
    private int currentTab;
    private int quantity;
    private byte mode;
    private byte state;
    private boolean inOptions;
    private int levelIndex;
    private int unitIndex;
    private int total;
    GameItem selectedItem;
    private int itemAction;
    private String[] descriptionLines;
    private static final int CELL = 20;
    private static final String[] labels = new String[3];

    static {
        Blank.fill(labels);
    }

    public static int getCurrentTab(MenuScreen2 screen) {
        return screen.currentTab;
    }

    public static int getQuantity(MenuScreen2 screen) {
        return screen.quantity;
    }

    public static void setQuantity(MenuScreen2 screen, int quantity) {
        screen.quantity = quantity;
    }

    public static void setMode(MenuScreen2 screen, byte mode) {
        screen.mode = mode;
        screen.updateCommands();
    }

    public static void setState(MenuScreen2 screen, byte state) {
        screen.state = state;
        screen.updateCommands();
    }

    public static void setInOptions(MenuScreen2 screen, boolean inOptions) {
        screen.inOptions = inOptions;
    }

    public static void setLevelIndex(MenuScreen2 screen, int levelIndex) {
        screen.levelIndex = levelIndex;
    }

    public static void setUnitIndex(MenuScreen2 screen, int unitIndex) {
        screen.unitIndex = unitIndex;
    }

    public static void setTotal(MenuScreen2 screen, int total) {
        screen.total = total;
    }

    // Items of the current tab (empty when there is no tab).
    private Vector currentItems() {
        if (this.currentTab < 0 || this.currentTab >= categories.size()) {
            return new Vector();
        }
        return (Vector) categories.elementAt(this.currentTab);
    }

    // The item at selectedIndex of the current tab (null when there is none).
    public static GameItem getSelectedItem(MenuScreen2 screen) {
        Vector items = screen.currentItems();
        if (screen.selectedIndex < 0 || screen.selectedIndex >= items.size()) {
            return null;
        }
        return (GameItem) items.elementAt(screen.selectedIndex);
    }

    // One entry per item of the current tab, for a popup list (RefreshTask2): the picked one is selected
    // and shown (OpenSelectedAction2).
    public void fillItems(Vector out) {
        Vector items = currentItems();
        for (int i = 0; i < items.size(); i++) {
            GameItem item = (GameItem) items.elementAt(i);
            out.addElement(new MenuItem(item.getTemplate().name, new Entry(-1, new OpenSelectedAction2(this))));
        }
    }

    // An options entry (kind: how many values its list offers, each running task with its index as
    // Game.popupMenu.selected; 0 a confirm; -1 the picked index selected first; -2 a number, -3 a text
    // typed in the input dialog).
    private final class Entry implements Task {
        private final int kind;
        private final Task task;

        Entry(int kind, Task task) {
            this.kind = kind;
            this.task = task;
        }

        public void run2() {
            if (this.kind > 0) {
                Vector values = new Vector();
                for (int i = 0; i < this.kind; i++) {
                    values.addElement(new MenuItem("", this.task));
                }
                Game.popupMenu.setItems(values, 2);
            } else if (this.kind == 0) {
                Game.showConfirm("", this.task);
            } else if (this.kind == -1) {
                selectedIndex = Game.popupMenu.selected;
                this.task.run2();
            } else {
                Game.inputDialog.init("", this.task, this.kind == -2 ? 3 : 0, 10, true);
                Game.activeDialog = Game.inputDialog;
            }
        }
    }

    // Takes the tabs anew: keeps the tab and the selection inside the lists and sizes offsets.
    public void loadItems() {
        if (offsets.length != categories.size()) {
            int[] grown = new int[categories.size()];
            System.arraycopy(offsets, 0, grown, 0, Math.min(offsets.length, grown.length));
            offsets = grown;
        }
        if (this.currentTab >= categories.size()) {
            this.currentTab = categories.size() - 1;
        }
        if (this.currentTab < 0) {
            this.currentTab = 0;
        }
        Vector items = currentItems();
        if (this.selectedIndex >= items.size()) {
            this.selectedIndex = items.size() - 1;
        }
        if (this.selectedIndex < 0 && items.size() > 0) {
            this.selectedIndex = 0;
        }
        this.scroll.reset();
        updateCommands();
    }

    public void openOptionMenu() {
        this.inOptions = true;
        updateCommands();
        // take-back (SaveGameAction: the selected index) is for the own offers, tab 2, only
        new ShowMenuTask(this, this.currentTab == 2 ? currentItems() : new Vector()).run2();
        // then the reload with the filters (RefreshTask, 62 sub 2), the search (ControllerCleanup: mode 1),
        // lists of six levels, units and totals, state 0 (GameStateTask), the first item (NextListener), a
        // number and a text; on an item its price (InfoCommand), 62 sub 3 for it (TileOpenAction), the tab's
        // items (RefreshTask2), its description (RefreshAction2), the next item at the top (ScoreIncrementAction)
        Vector opts = Game.popupMenu.selectable ? Game.popupMenu.items : new Vector();
        MenuCommands commands = new MenuCommands(this);
        opts.addElement(new MenuItem("", new RefreshTask(commands)));
        opts.addElement(new MenuItem("", new ControllerCleanup(commands)));
        opts.addElement(new MenuItem("", new Entry(6, new NotifyOwnerTask(this))));
        opts.addElement(new MenuItem("", new Entry(6, new ReloadAction3(this))));
        opts.addElement(new MenuItem("", new Entry(6, new StateChangeCommand(this))));
        opts.addElement(new MenuItem("", new GameStateTask(commands)));
        opts.addElement(new MenuItem("", new NextListener(this)));
        opts.addElement(new MenuItem("", new Entry(-2, new NumberInputAction(this))));
        opts.addElement(new MenuItem("", new Entry(-3, new Updater(this))));
        if (getSelectedItem(this) != null) {
            opts.addElement(new MenuItem("", new InfoCommand(commands, getSelectedItem(this))));
            opts.addElement(new MenuItem("", new Entry(0, new TileOpenAction(this, this.currentTab))));
            opts.addElement(new MenuItem("", new RefreshTask2(this)));
            opts.addElement(new MenuItem("", new RefreshAction2(this)));
            opts.addElement(new MenuItem("", new ScoreIncrementAction(commands)));
        }
        Game.popupMenu.setItems(opts, 2);
    }

    // Shows the description of the chosen item (or of the selected one).
    public void showItemDialog() {
        GameItem item = this.selectedItem;
        Vector items = currentItems();
        if (item == null && this.selectedIndex >= 0 && this.selectedIndex < items.size()) {
            item = (GameItem) items.elementAt(this.selectedIndex);
        }
        if (item == null) {
            return;
        }
        this.descriptionLines = BitmapFont.altFonts[0].wrapText(item.describe(false), Game.screenWidth - 20);
        this.descriptionShown = true;
        updateCommands();
    }

    // Chooses an item for an action (0 view, 1 after the price notice, 2 use) and shows it.
    public void activateItem(int action, GameItem item) {
        Game.closeDialog();
        this.itemAction = action;
        this.selectedItem = item;
        showItemDialog();
    }

    // the market's tabs: 0 the own items, which fire offers (MenuLoader); 1 the others' offers, which fire
    // bids on (MenuSetup) and the right soft key buys (NumberInputTask); 2 the own offers, which fire
    // shows. The left soft key has the options (ShowMenuTask: collect the coins, take an offer back; then
    // the filters and commands of openOptionMenu); the
    // keys move again once the right soft key has left them.
    public void updateCommands() {
        if (this.descriptionShown) {
            this.leftCommand = null;
            this.centerCommand = null;
            this.rightCommand = new MenuItem(labels[0], new GameStepper(this));
            return;
        }
        this.leftCommand = new MenuItem(labels[1], new RefreshCommand2(this));
        // right soft key outside the offers to buy: back to the world
        this.centerCommand = new MenuItem(labels[2], new ExitAction5(Game.world.owner));
        this.rightCommand = null;
        if (this.selectedIndex >= 0 && this.currentTab == 0) {
            this.rightCommand = new MenuItem(labels[2], new MenuLoader(this));
        } else if (this.selectedIndex >= 0 && this.currentTab == 1) {
            this.rightCommand = new MenuItem(labels[2], new MenuSetup(this));
            this.centerCommand = new MenuItem(labels[2], new NumberInputTask(new MenuCommands(this), getSelectedItem(this)));
        } else if (this.selectedIndex >= 0) {
            this.rightCommand = new MenuItem(labels[2], new OpenSelectedAction2(this));
        }
        // after the options the right soft key leaves them (ResetAction4), with no item selected
        if (this.inOptions) {
            this.centerCommand = new MenuItem(labels[0], new ResetAction4(new MenuCommands(this)));
        }
    }

    private static MenuScreen2 instance;

    public static MenuScreen2 getInstance() {
        if (instance == null) {
            instance = new MenuScreen2();
        }
        return instance;
    }

    // opens the market over the world and asks the server for it with the screen's filters (62 sub 2)
    public void open() {
        reset();
        show();
        PacketSender.getInstance().sendFiveBytes(this.mode, this.state, this.levelIndex, this.unitIndex, this.total);
    }

    // message 62, the market: the coins waiting to be collected, then each tab's items (uid, template,
    // the lowest and the highest price it may go for, the tier, as the bag's items have it)
    public static void read(SaveBuffer packet) throws java.io.IOException {
        coins = packet.getInput().readInt();
        categories = new Vector();
        for (int tabs = packet.getInput().readByte(); tabs > 0; tabs--) {
            Vector items = new Vector();
            for (int n = packet.getInput().readByte(); n > 0; n--) {
                GameItem item = new GameItem();
                item.uid = packet.getInput().readShort();
                item.itemId = packet.getInput().readShort();
                item.amount = packet.getInput().readInt();
                item.gold = packet.getInput().readInt();
                item.tierIndex = packet.getInput().readByte();
                items.addElement(item);
            }
            categories.addElement(items);
        }
        getInstance().loadItems();
    }

    public void resetState() {
        this.descriptionShown = false;
        this.descriptionLines = null;
        this.selectedItem = null;
        this.itemAction = 0;
        this.quantity = 0;
        this.inOptions = false;
        updateCommands();
    }

    public void reset() {
        this.currentTab = 0;
        this.selectedIndex = -1;
        this.scroll.reset();
        resetState();
    }

    // the market asked for again with the filters (RefreshTask); its answer lays the tabs out
    public void refresh() {
        PacketSender.getInstance().sendFiveBytes(this.mode, this.state, this.levelIndex, this.unitIndex, this.total);
    }

    public void handleInput() {
        if (!this.descriptionShown && !this.inOptions) {
            Vector items = currentItems();
            if (this.currentTab > 0 && Game.isKeyPressed(4)) {
                this.currentTab--;
                this.selectedIndex = -1;
                loadItems();
            } else if (this.currentTab < categories.size() - 1 && Game.isKeyPressed(6)) {
                this.currentTab++;
                this.selectedIndex = -1;
                loadItems();
            } else if (this.selectedIndex > 0 && Game.isKeyPressed(2)) {
                this.selectedIndex--;
                updateCommands();
            } else if (this.selectedIndex < items.size() - 1 && Game.isKeyPressed(8)) {
                this.selectedIndex++;
                updateCommands();
            }
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (this.descriptionShown && this.descriptionLines != null) {
            for (int i = 0; i < this.descriptionLines.length; i++) {
                BitmapFont.altFonts[0].drawString(g, this.descriptionLines[i], 10, 10 + i * 14, 0);
            }
        } else {
            Vector items = currentItems();
            int columns = Math.max(1, (Game.screenWidth - 10) / CELL);
            // the tab's offset (ScoreIncrementAction) is the item at the top; past the last, the first
            int first = items.size() == 0 || this.currentTab >= offsets.length ? 0 : offsets[this.currentTab] % items.size();
            for (int i = first; i < items.size(); i++) {
                int x = 5 + (i - first) % columns * CELL;
                int y = 30 + (i - first) / columns * CELL;
                ((GameItem) items.elementAt(i)).draw(g, x + CELL / 2, y + CELL / 2);
                if (i == this.selectedIndex) {
                    g.setColor(0xFFFF00);
                    g.drawRect(x, y, CELL - 1, CELL - 1);
                }
            }
            BitmapFont.titleFont.drawString(g, String.valueOf(coins), Game.screenWidth - 5, 8, 1);
        }
    }
}
