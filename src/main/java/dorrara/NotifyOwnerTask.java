/*
 * Passes the popup menu's current selection to MenuScreen2.setLevelIndex for the owning screen.
 */
package dorrara;

public final class NotifyOwnerTask implements Task {

    private MenuScreen2 owner;

    public NotifyOwnerTask(MenuScreen2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        MenuScreen2.setLevelIndex(this.owner, Game.popupMenu.selected);
    }
}
