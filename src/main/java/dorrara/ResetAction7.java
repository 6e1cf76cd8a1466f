/*
 * A task that clears the current game session when run, unless the game is waiting, in which case
 * it only flushes. Its reset touches both the instance and shared statics (GameState.savedState,
 * GameState.activeMenu, ThreadUtil.counter, Game.world), so other code reading them sees the
 * cleared values right away.
 */
package dorrara;

import java.util.Vector;

public final class ResetAction7 implements Task {

    private GameState game;

    public ResetAction7(GameState game) {
        this.game = game;
    }

    public final void reset() {
        // While waiting, flush is the only effect and none of the clearing below happens.
        if (this.game.waiting) {
            this.game.flush();
            return;
        }
        ThreadUtil.counter = this.game.cols;
        this.game.pending.removeAllElements();
        this.game.pendingTile = null;
        // Writes a static, so the saved state is restored for every holder of GameState, not just
        // this game.
        GameState.savedState = this.game.initialState;
        this.game.clearBoard();
        Game.world.reset();
        this.game.queued.removeAllElements();
        GameState.setLabels(this.game, (String[]) null);
        GameState.setItems(this.game, (Vector) null);
        this.game.detail = null;
        GameState.activeMenu = null;
        this.game.offset = 0;
        // Paging starts at 1 while the offset goes back to 0.
        this.game.page = 1;
        this.game.ready = false;
    }

    @Override
    public final void run2() {
        this.reset();
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
