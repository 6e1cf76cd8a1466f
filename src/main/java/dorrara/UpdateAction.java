/*
 * Calls GameState.refreshView on the state given at construction.
 */
package dorrara;

public final class UpdateAction implements Task {

    public UpdateAction(GameState target) {
        this.target = target;
    }

    public final void run2() {
        GameState.refreshView(target);
    }

    private GameState target;
}
