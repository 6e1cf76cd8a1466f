/*
 * Lets a flush of one GameState, fixed at construction, be handed around and run wherever a Task
 * is expected.
 */
package dorrara;

/**
 * Task that flushes the GameState given at construction each time it runs.
 */
public final class FlushAction3 implements Task {
    private GameState target;

    public FlushAction3(GameState target) {
        this.target = target;
    }

    /**
     * Delegates to the static GameState.flush with the stored reference, so repeated runs all act
     * on the same state.
     */
    public final void run2() {
        GameState.flush(target);
    }

    private static int mapIndex(int i) {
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
