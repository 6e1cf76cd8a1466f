package dorrara;

public final class ResetHandler implements Task {

    public ResetHandler(LoginStateTask context) {
    }

    @Override
    public final void run2() {
        Game.activeDialog = null;
    }
}
