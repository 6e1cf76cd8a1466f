/*
 * A task that returns play to the world screen. It marks the world as restarting, selects the
 * first entry of this screen's menu and closes any open dialog.
 */
package dorrara;

public final class RestartAction2 implements Task {

    private GameCanvas2 screen;

    public RestartAction2(GameCanvas2 screen) {
        this.screen = screen;
    }

    public final void run2() {
        // The current screen is switched before the restart flag is set and the dialog is closed.
        Game.currentScreen = Game.world;
        Game.world.restarting = true;
        this.screen.menu.select(0);
        Game.closeDialog();
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
