/*
 * Back action for a menu screen. If an item description is showing, it closes the description and
 * refreshes the commands. Otherwise it resets the scroll and the screen state.
 */
package dorrara;

public final class GameStepper implements Task {

    private MenuScreen2 screen;

    public GameStepper(MenuScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void run2() {
        if (screen.descriptionShown) {
            // This evaluates to false. selectedItem is cleared before updateCommands, so that call
            // runs with no item selected.
            screen.descriptionShown = (627 - 145 ^ 0x1e2) != 0;
            screen.selectedItem = null;
            screen.updateCommands();
            return;
        } else {
            screen.scroll.reset();
            screen.resetState();
            return;
        }
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 148 - 29 ^ 0x76;
            case 2:
                return 737 - 238 ^ 0x1f1;
            case 3:
                return 519 - 275 ^ 0xf7;
            case 4:
                return 0xe7 ^ 0xe3;
            case 5:
                return 466 - 106 ^ 0x16d;
            default:
                return 550 - 482 ^ 0x44;
        }
    }
}
