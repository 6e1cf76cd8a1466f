/*
 * Task that loads the stored Vector into Game.popupMenu, with 0 as the second argument to
 * setItems.
 */
package dorrara;

import java.util.Vector;

public final class VectorClearAction implements Task {
    private final Vector entries;

    public VectorClearAction(GameState state, Vector entries) {
        this.entries = entries;
    }

    public final void run2() {
        // The constructor keeps the caller's Vector reference, so setItems gets whatever that
        // Vector holds when run2 runs.
        Game.popupMenu.setItems(entries, 0);
    }

    /**
     * Returns 1 through 5 unchanged and 0 for anything else.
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
