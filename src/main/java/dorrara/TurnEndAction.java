/*
 * A task that ends the turn of the game it was built with by calling its endTurn.
 */
package dorrara;

public final class TurnEndAction implements Task {

    private GameState game;

    public TurnEndAction(GameState game) {
        this.game = game;
    }

    public final void run2() {
        this.game.endTurn();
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
