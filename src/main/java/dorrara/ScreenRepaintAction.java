/*
 * Task that calls Game.world.show(); the constructor ignores its screen argument.
 */
package dorrara;

public final class ScreenRepaintAction implements Task {
    public ScreenRepaintAction(MenuScreen3 canvas) { }

    public final void run2() {
        Game.world.show();
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int codeForScreen(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
