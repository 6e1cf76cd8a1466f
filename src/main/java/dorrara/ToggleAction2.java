/*
 * Toggles an item list screen. While the list is open and no pointer is down, it closes the list,
 * restores the right and left commands to the activate and menu keys, and resets the scroller. In
 * every other case it shows the parent view.
 */
package dorrara;

public final class ToggleAction2 implements Task {

    public ToggleAction2(ItemListScreen screen) {
        this.screen = screen;
    }

    public final void run2() {
        // A press while the list is open falls through to the parent view rather than closing the
        // list.
        if (ItemListScreen.isOpen(screen) && !Game.pointerDown) {
            // The expression is false, so this marks the list closed.
            ItemListScreen.setOpen(screen, (337 - 176 ^ 0xa1) != 0);
            ItemListScreen view;
            (view = screen).rightCommand = view.activateKey;
            screen.leftCommand = screen.menuKey;
            screen.scroller.reset();
        } else {
            ItemListScreen view;
            (view = screen).parentView.show();
        }
    }

    private ItemListScreen screen;
}
