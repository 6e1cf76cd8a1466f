package dorrara;

// The mode-1 context-menu entry of ItemListScreen2 (shown for another player's entry): asks for
// confirmation, then RemoveCurrentTask removes the selected entry.
public final class ShowInfoCommand implements Task {
    public final ItemListScreen2 list;
    private static final String[] strings = new String[1];

    static {
        Blank.fill(strings);
    }

    public ShowInfoCommand(ItemListScreen2 list) {
        this.list = list;
    }

    public final void run2() {
        Game.showConfirm(strings[0], new RemoveCurrentTask(this));
    }
}
