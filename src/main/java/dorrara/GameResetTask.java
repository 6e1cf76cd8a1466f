package dorrara;

import java.util.Vector;

/**
 * Resets the state, or stops the pending wait when one is active.
 */

public final class GameResetTask implements Task {
    private GameState2 state;

    public GameResetTask(GameState2 state) {
        this.state = state;
    }

    public final void run2() {
        if (state.waiting) {
            state.stopWaiting();
            return;
        }
        state.items.removeAllElements();
        state.selected = null;
        GameState2.savedState = state.initialState;
        state.resetBoard();
        Game.screen.reset();
        state.entries.removeAllElements();
        GameState2.setLines(state, (String[]) null);
        GameState2.setList(state, (Vector) null);
        state.target = null;
        GameState2.cache = null;
        state.step = 0;
        state.round = 1;
        state.finished = false;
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
