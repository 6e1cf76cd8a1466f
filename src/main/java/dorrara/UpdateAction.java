package dorrara;

public final class UpdateAction implements Task {

    public UpdateAction(GameState2 target) {
        this.target = target;
    }

    public final void run2() {
        GameState2.refresh(target);
    }

    private GameState2 target;
}
