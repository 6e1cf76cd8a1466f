/*
 * Transfers one unit from the held entry to the state's entry list. The entry's count drops by
 * one, and the entry leaves state.expired once that count is zero or less. Then the first list
 * item with the same code gains one, or a new item with count 1 is appended, and state.setMode(-1)
 * is called.
 */
package dorrara;

public final class CounterUpdateAction implements Task {
    private GameState state;
    private final ItemData entry;

    public CounterUpdateAction(GameState gs, ItemData item) {
        this.state = gs;
        this.entry = item;
    }

    // Moves one unit of the entry into the item list
    public final void run2() {
        ItemData item;
        int j;

        entry.count -= 1;
        if (entry.count <= 0)
            state.expired.removeElement(entry);
        int found = 0;
        int n = state.entries.size();
        j = 0;
        // The linear scan stops at the first item whose code matches, so later items with the same
        // code are never incremented.
        while (j < n) {
            if ((item = (ItemData) state.entries.elementAt(j)).code == entry.code) {
                item.count += 1;
                found = 1;
                break;
            }
            j++;
        }

        // found also stays 0 on an empty list: n = 0 skips the loop and a new item is added.
        if (found == 0) {
            item = new ItemData(entry.code);
            item.count = 1;
            state.entries.addElement(item);
        }

        state.setMode(-1);
    }

    /**
     * Returns slot for 1 through 5 and 0 otherwise, e.g. 5 gives 5 and 6 gives 0.
     */
    private static int valueFor(int slot) {
        int result;

        switch (slot) {
            case 1:
                result = 1;
                break;

            case 2:
                result = 2;
                break;

            case 3:
                result = 3;
                break;

            case 4:
                result = 4;
                break;

            case 5:
                result = 5;
                break;

            default:
                result = 0;
        }

        return result;
    }
}
