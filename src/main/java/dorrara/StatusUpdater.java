package dorrara;

public final class StatusUpdater implements Task {
    public StatusUpdater(GameState s) {
    }

    public final void run2() {
        Game.state.view.setMode((int) Game.state.hero.heroId, (byte) 2);
    }
}
