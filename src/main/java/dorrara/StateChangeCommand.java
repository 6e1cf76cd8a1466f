/*
 * Task that passes the popup menu's current selection to MenuScreen2.setTotal for its owning
 * screen.
 */
package dorrara;

public final class StateChangeCommand implements Task {
    public StateChangeCommand(MenuScreen2 menuScreen2) {
        this.owner = menuScreen2;
    }

    private MenuScreen2 owner;

    public final void run2() {
        MenuScreen2.setTotal(owner, Game.popupMenu.selected);
    }

    /**
     * Returns inputs 1 to 5 unchanged and any other input as 0.
     */
    private static int mapCodeB(int input) {
        switch (input) {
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
}
