/*
 * A Task that activates the selected item of the owner's menu. It takes the Vector for the menu's
 * current tab from MenuScreen2.categories, casts its element at selectedIndex to GameItem, and
 * passes it to activateItem with 2 as the first argument. A tab or index outside the vectors
 * throws.
 */
package dorrara;

import java.util.Vector;

public final class SelectItemAction4 implements Task {

    private MenuLoader owner;

    public SelectItemAction4(MenuLoader owner) {
        this.owner = owner;
    }

    public final void run2() {
        MenuLoader loader;
        MenuLoader loader1;
        MenuLoader loader2;
        (loader = this.owner).menu.activateItem(730 - 257 ^ 0x1db, (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getCurrentTab((loader1 = this.owner).menu))).elementAt((loader2 = this.owner).menu.selectedIndex));
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 641 - 414 ^ 0xe2;
            case 2:
                return 945 - 943;
            case 3:
                return 0xb4 ^ 0xb7;
            case 4:
                return 0xd9 ^ 0xdd;
            case 5:
                return 546 - 434 ^ 0x75;
            default:
                return 0x331 ^ 0x331;
        }
    }
}
