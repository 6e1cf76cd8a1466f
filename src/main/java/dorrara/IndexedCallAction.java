/*
 * Runs a deferred cell update: run2 calls show(slot, flag) on one entry of Walker.cells and then
 * persists the change through RecordStoreUtil.saveInventory.
 */
package dorrara;

/**
 * Task that updates one cell of the current page, then saves.
 */
public final class IndexedCallAction implements Task {

    private final int index;
    private final int slot;
    private final boolean flag;

    public IndexedCallAction(GameState outer, int index, int slot, boolean flag) {
        this.index = index;
        this.slot = slot;
        this.flag = flag;
    }

    public final void run2() {
        // The row comes from GameCanvas2.slotGroup as it is when run2 runs, not when the task is
        // built; an index out of range throws before the save is reached.
        Walker.cells[GameCanvas2.slotGroup][index].show(slot, flag);
        RecordStoreUtil.saveInventory();
    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 0x108 ^ 0x109;
            case 2: return 818 - 431 ^ 0x181;
            case 3: return 404 - 401;
            case 4: return 186 - 144 ^ 0x2e;
            case 5: return 697 - 348 ^ 0x158;
            default: return 0x10c ^ 0x10c;
        }
    }
}
