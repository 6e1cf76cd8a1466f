/*
 * Shows the menu of the game's screen and then closes the current dialog.
 */
package dorrara;

public final class ShowGameOverTask implements Task {
    private GameState game;

    public ShowGameOverTask(GameState game) {
        this.game = game;
    }

    public final void run2() {
        game.screen.menu.show();
        Game.closeDialog();
    }

    private static int lookupValue(int value) {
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
