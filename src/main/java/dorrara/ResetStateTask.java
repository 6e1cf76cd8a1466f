package dorrara;

public final class ResetStateTask implements Task {

    public final void run() {
        Game.activeDialog = null;
    }
}
