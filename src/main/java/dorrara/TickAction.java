/*
 * Task that calls advance on the GameState it was built with, once per run.
 */
package dorrara;

public final class TickAction implements Task {
    private GameState state;

    public TickAction(GameState s) {
        this.state = s;
    }

    public final void run2() {
        this.state.advance();
    }
}
