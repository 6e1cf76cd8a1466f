package dorrara;

public final class StatusUpdater implements Task {
    public StatusUpdater(GameState s) {
    }

    public final void run2() {
        Game.world.view.setMode((int) Game.world.player.heroId, (byte) 2);
    }
}
