/*
 * Task that closes the dialog, then sends a byte pair built from the inventory's mode and its
 * incremented flag.
 */
package dorrara;

public final class ScrollAction implements Task {
    private ItemListScreen2 inventory;

    public ScrollAction(ItemListScreen2 inventory) {
        this.inventory = inventory;
    }

    public final void run2() {
        Game.closeDialog();
        // In mode 1 it sends the typeId of the Actor at the static selectedIndex; any other mode
        // sends the mode value itself.
        if (ItemListScreen2.getMode(inventory) == 1) {
            // inventory.flag += 1 stores the new value and passes it, so flag 3 becomes 4 and 4 is
            // sent. Each call to run2 bumps the flag once.
            PacketSender.getInstance().sendBytePairRaw((int) ((Actor) inventory.items.elementAt(ItemListScreen2.selectedIndex)).typeId, inventory.flag += 1);
            return;
        }
        PacketSender.getInstance().sendBytePairL(ItemListScreen2.getMode(inventory), inventory.flag += 1);
    }

    /**
     * Returns 1 through 5 as given and 0 for any other value.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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
