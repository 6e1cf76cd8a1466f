/*
 * Binds one GameCanvas to a Task. Running it passes that canvas to GameCanvas.toggleOption, so
 * each run flips whatever that method toggles.
 */
package dorrara;

public final class RemoveAction implements Task {
    /**
     * Set once in the constructor and used unchanged by every run.
     */
    private GameCanvas target;

    public RemoveAction(GameCanvas target) {
        this.target = target;
    }

    public final void run2() {
        GameCanvas.toggleOption(target);
    }

    private static int mapIndex(int i) {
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
