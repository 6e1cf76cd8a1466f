/*
 * Holds one grid position and level; run2 writes that level into the target canvas grid's slot at
 * the given row and column, then closes the open dialog.
 */
package dorrara;

public final class ScheduledTask
implements Task {
    private GameCanvas2 target;
    private final int row;
    private final int column;
    private final short level;

    public ScheduledTask(GameCanvas2 target, int row, int column, short level) {
        this.target = target;
        this.row = row;
        this.column = column;
        this.level = level;
    }

    public final void run2() {
        // The short level is widened to int for setSlot, and the slot is written before the dialog
        // closes.
        this.target.grid.setSlot(this.row, this.column, (int) this.level);
        Game.closeDialog();
    }

    // Values 1 to 5 are returned unchanged, anything else as 0.
    private static int indexOrZero(int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
        }
        return 0;
    }
}
