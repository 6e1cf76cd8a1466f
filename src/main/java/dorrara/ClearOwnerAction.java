/*
 * Task that closes a PagedListScreen: run2 brings back the screen's parent, then empties the
 * list's items and clears its title and parent link.
 */
package dorrara;

public final class ClearOwnerAction implements Task {
    private PagedListScreen owner;

    public ClearOwnerAction(PagedListScreen pagedListScreen) {
        this.owner = pagedListScreen;
    }

    @Override // dorrara.Task
    public final void run2() {
        // The parent is read and shown before clearParent nulls it; in the other order this call
        // would get null.
        PagedListScreen.getParentScreen(this.owner).show();
        this.owner.items.removeAllElements();
        PagedListScreen.clearTitle(this.owner, (String) null);
        PagedListScreen.clearParent(this.owner, (BaseScreen2) null);
    }

    /**
     * Returns its input for 1 to 5 and 0 for any other value; for example, case 4 gives 218 ^ 222
     * = 4.
     */
    private static int mapIndex(int index) {
        switch (index) {
            case 1:
                return 985 - 984;
            case 2:
                return 831 - 829;
            case 3:
                return 0x20e ^ 0x20d;
            case 4:
                return 590 - 372 ^ 222;
            case 5:
                return 0x34a ^ 0x34f;
            default:
                return 66 - 66;
        }
    }
}
