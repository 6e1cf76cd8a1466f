/*
 * Task that keeps one GameState and calls its refresh each time it runs, so a refresh can be
 * passed wherever a Task is expected.
 */
package dorrara;

public final class RefreshAction implements Task {

    public RefreshAction(GameState state) {
        this.state = state;
    }

    public final void run2() {
        state.refresh();
    }

    private GameState state;

    private static int constantFor(int i) {
        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
