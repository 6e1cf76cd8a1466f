/*
 * When run, it passes the stored game state to GameState.refreshSelection.
 */
package dorrara;

public final class GroupAction implements Task {

    private GameState group;

    public GroupAction(GameState group) {
        this.group = group;
    }

    public final void run2() {
        GameState.refreshSelection(this.group);
    }
}
