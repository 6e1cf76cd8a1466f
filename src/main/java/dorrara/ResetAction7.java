package dorrara;

import java.util.Vector;

public final class ResetAction7 implements Task {

    private GameState game;

    public ResetAction7(GameState game) {
        this.game = game;
    }

    public final void reset() {
        if (this.game.over) {
            this.game.finish();
            return;
        }
        ThreadUtil.zeroCount = this.game.cols;
        this.game.pending.removeAllElements();
        this.game.pendingTile = null;
        GameState.cache = this.game.cacheValue;
        this.game.clearCache();
        Game.state.reset();
        this.game.selectedItems.removeAllElements();
        GameState.resetTexts(this.game, (String[]) null);
        GameState.resetItems(this.game, (Vector) null);
        this.game.overlayText = null;
        GameState.resources = null;
        this.game.turn = 0;
        this.game.phase = 1;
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
