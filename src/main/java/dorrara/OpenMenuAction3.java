package dorrara;

// The list screen's right soft key: opens the commands of the list's mode (ItemListScreen2.openContextMenu).
public final class OpenMenuAction3 implements Task {
    private final ItemListScreen2 owner;

    public OpenMenuAction3(ItemListScreen2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        owner.openContextMenu();
    }
}
