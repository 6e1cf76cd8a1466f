/*
 * Stores one value as the item index of a cell in the active set and saves the inventory straight
 * after. The cell is Walker.cells[Config.activeIndex][3 + slot], so slot 0 maps to position 3.
 */
package dorrara;

public final class CellAction implements Task {
  private final int slot;
  private final int value;

  public CellAction(BuildMenuTask task, int s, int v) {
    this.slot = s;
    this.value = v;
  }

  public final void run2() {
    Walker.cells[Config.activeIndex][3 + slot].setItemIndex(value);
    RecordStoreUtil.saveInventory();
  }

  private static int mapCodeToValue(int code) {
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
