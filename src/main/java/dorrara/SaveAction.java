package dorrara;

/**
 * Action that calls the game state's save routine.
 */
public final class SaveAction implements Task {
    private GameState game;

    public SaveAction(GameState game) {
        this.game = game;
    }

    public final void run2() {
        GameState.save(this.game);
    }

}
