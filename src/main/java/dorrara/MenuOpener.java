package dorrara;

// The task MenuAction4 opens for the chosen inventory item (its template and the item). Nothing
// constructs MenuAction4, and what the task does is not in the present code.
public final class MenuOpener implements Task {
    public MenuOpener(MenuAction4 owner, ItemTemplate template, GameItem item) {
    }

    public final void run2() {
    }
}
