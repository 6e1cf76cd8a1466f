/*
 * When run, this task sets Game.activeDialog to null, the same as the dialog-clearing command; the
 * PromptAction passed to the constructor is not stored.
 */
package dorrara;

public final class ClearScreenCommand implements Task {
    public ClearScreenCommand(PromptAction action) {
    }

    public final void run2() {
        Game.activeDialog = null;
    }

    /**
     * Returns value for 1 through 5 and 0 for anything else, including negatives.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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
