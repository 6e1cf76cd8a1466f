/*
 * Task that calls show(column, flag) on the cell at Walker.cells[Config.activeIndex][row], then
 * calls RecordStoreUtil.saveInventory.
 */
package dorrara;

public final class ItemSelectAction3 implements Task {
    private final int row;
    private final int column;
    private final boolean flag;

    public ItemSelectAction3(GameState board, int row, int column, boolean flag) {
        this.row = row;
        this.column = column;
        this.flag = flag;
    }

    public final void run2() {
        // The first index comes from Config.activeIndex at run time, not at construction.
        // saveInventory is called only after show returns.
        Walker.cells[Config.activeIndex][this.row].show(this.column, this.flag);
        RecordStoreUtil.saveInventory();
    }

    /**
     * Returns the value for 1 through 5 and 0 otherwise. For example, 3 gives 3 and -2 gives 0.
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
