package dorrara;

public final class LevelCheckAction implements Task {

    private GameState2 state;

    public LevelCheckAction(GameState2 gamestate2) {
        state = gamestate2;
    }

    public final void run2() {
        if (GameState2.current != null && (GameState2.current.level != -1 || GameState2.current.value > -1)) {
            GameState2.openDetails(state);
        }
    }
}
