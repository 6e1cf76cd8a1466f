package dorrara;

public final class LevelCheckAction implements Task {

    private GameState state;

    public LevelCheckAction(GameState gamestate2) {
        state = gamestate2;
    }

    public final void run2() {
        if (GameState.current != null && (GameState.current.level != -1 || GameState.current.value > -1)) {
            GameState.openDetails(state);
        }
    }
}
