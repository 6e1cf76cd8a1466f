package dorrara;

// The left soft key of ListScreen on an empty character slot: opens Scene, the character creation screen.
public final class ListEmptyAction implements Task {
    public final ListScreen screen;

    public ListEmptyAction(ListScreen screen) {
        this.screen = screen;
    }

    public final void run2() {
        Scene.getInstance().show();
    }
}
