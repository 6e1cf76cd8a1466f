package dorrara;

/**
 * Callback that does nothing.
 */
public final class IdleAction2 implements Task {
    public IdleAction2(GameState target) {
    }

    public final void run2() {
    }

}
