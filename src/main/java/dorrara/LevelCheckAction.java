/*
 * Refreshes the stored state only when an active menu exists and either has a level other than -1
 * or a value above -1.
 */
package dorrara;

public final class LevelCheckAction implements Task {

    private GameState state;

    public LevelCheckAction(GameState state) {
        this.state = state;
    }

    public final void run2() {
        if (GameState.activeMenu != null && (GameState.activeMenu.level != -1 || GameState.activeMenu.value > -1)) {
            GameState.refreshState(state);
        }
    }
}
