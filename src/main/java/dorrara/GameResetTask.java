/*
 * Task tied to one GameState. While a wait is pending it only flushes. Otherwise it clears the
 * state's collections, board, labels, items, detail and menu, points the static savedState back at
 * initialState, resets the world, and puts paging back to offset 0 and page 1.
 */
package dorrara;

import java.util.Vector;

/**
 * Resets the state, or stops the pending wait when one is active.
 */

public final class GameResetTask implements Task {
    private GameState state;

    public GameResetTask(GameState state) {
        this.state = state;
    }

    public final void run2() {
        // The flush branch returns at once, so none of the reset steps below run while waiting is
        // true.
        if (state.waiting) {
            state.flush();
            return;
        }
        state.entries.removeAllElements();
        state.pendingTile = null;
        // savedState and activeMenu are static, so these resets reach every GameState, not only
        // this one.
        GameState.savedState = state.initialState;
        state.clearBoard();
        Game.world.reset();
        state.queued.removeAllElements();
        GameState.setLabels(state, (String[]) null);
        GameState.setItems(state, (Vector) null);
        state.detail = null;
        GameState.activeMenu = null;
        state.offset = 0;
        state.page = 1;
        state.ready = false;
    }

    private static int constantFor(int i) {
        switch (i) {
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
