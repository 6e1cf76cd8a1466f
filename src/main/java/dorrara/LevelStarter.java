/*
 * Deferred task that starts a level for the game state captured at construction, passing it to the
 * static GameState.startLevel whenever run2 is called.
 */
package dorrara;

public final class LevelStarter implements Task {

    /**
     * Captured once by the constructor and reused on every run.
     */
    private GameState state;

    public LevelStarter(GameState state) {
        this.state = state;
    }

    @Override
    public final void run2() {
        GameState.startLevel(state);
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 356 - 252 ^ 0x69;
            case 2:
                return 17 - 15;
            case 3:
                return 687 - 474 ^ 0xd6;
            case 4:
                return 845 - 841;
            case 5:
                return 0xe6 ^ 0xe3;
            default:
                return 0x2a7 ^ 0x2a7;
        }
    }
}
