/*
 * Task that, when run, passes the popup menu's current selection to MenuScreen2.setUnitIndex for
 * the owner screen.
 */
package dorrara;

public final class ReloadAction3 implements Task {
    private MenuScreen2 owner;

    public ReloadAction3(MenuScreen2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        MenuScreen2.setUnitIndex(this.owner, Game.popupMenu.selected);
    }

}
