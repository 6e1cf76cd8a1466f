/*
 * Stores an id into one of two per-slot canvas arrays and redraws the matching cell in
 * Walker.cells. It then saves the inventory through RecordStoreUtil and resets the shared
 * slotGroup to 0.
 */
package dorrara;

public final class SetSlotTask implements Task {

    private GameCanvas canvas;
    private final boolean primary;
    private final int slot;
    private final int itemId;

    public SetSlotTask(GameCanvas canvas, boolean primary, int slot, int id) {
        this.canvas = canvas;
        this.primary = primary;
        this.slot = slot;
        itemId = id;
    }

    public final void run2() {
        // slotGroup is 1 for primary and 0 otherwise, so the Walker.cells lookup below picks the
        // row that matches the array just written.
        if (primary) {
            GameCanvas2.slotGroup = 1;
            canvas.colorIds[slot] = itemId;
        } else {
            GameCanvas2.slotGroup = 0;
            canvas.tileIds[slot] = itemId;
        }

        // slot must be valid for both the canvas array and the Walker.cells row. Otherwise an
        // ArrayIndexOutOfBoundsException stops the method before the save and before slotGroup is
        // reset.
        Walker.cells[GameCanvas2.slotGroup][slot].show(itemId, primary);
        RecordStoreUtil.saveInventory();
        GameCanvas2.slotGroup = 0;
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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
