/*
 * Builds the popup-menu command list for the currently selected inventory item and installs it in
 * Game.popupMenu. An item in layer 0 gets rightSoftKey, and layers 2 or 3 get fireKey. Any other
 * layer gets an empty list. With no items, the popup menu is left untouched.
 */
package dorrara;

import java.util.Vector;

public final class InventoryListAction implements Task {
    private ItemListScreen owner;

    public InventoryListAction(ItemListScreen list) {
        this.owner = list;
    }

    public final void run2() {
        Vector commands = new Vector();
        if (this.owner.items.size() > 0) {
            InventoryItem item;
            if ((item = (InventoryItem) this.owner.items.elementAt(ItemListScreen.getSelectedIndex(this.owner))).layer == 0) {
                commands.addElement(this.owner.rightSoftKey);
            } else if (item.layer == 2 || item.layer == 3) {
                commands.addElement(this.owner.fireKey);
            }

            // Runs even when no command was added, so the popup is then given an empty list, with
            // 0 as the second argument.
            Game.popupMenu.setItems(commands, 0);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int codeForCount(int value) {
        switch(value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
