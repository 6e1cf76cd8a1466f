/*
 * The MenuScreen2 passed to the constructor is neither stored nor used, so any instance can stand
 * wherever a Task is required and nothing should happen.
 */
package dorrara;

/**
 * A task that does nothing.
 */

public final class EmptyAction implements Task {

    public EmptyAction(MenuScreen2 menuScreen2) {
    }

    public final void run2() {
    }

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
