/*
 * Task wrapper that advances a captured game state by one update each time run2 is called.
 */
package dorrara;

public final class LevelUpdater implements Task {

    /**
     * Set once by the constructor. Every run calls update on this same instance.
     */
    private GameState state;

    public LevelUpdater(GameState state) {
        this.state = state;
    }

    @Override
    public final void run2() {
        state.update();
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 207 - 206;
            case 2:
                return 836 - 355 ^ 0x1e3;
            case 3:
                return 310 - 10 ^ 0x12f;
            case 4:
                return 0x67 ^ 0x63;
            case 5:
                return 300 - 1 ^ 0x12e;
            default:
                return 560 - 560;
        }
    }
}
