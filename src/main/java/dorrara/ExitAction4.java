/*
 * A task that ends a session and returns to the menu: it clears global game state, resets the
 * world, disconnects the shared network client, loads level 0 with null data, and finally shows
 * the menu screen.
 */
package dorrara;

// cleanup handler
public final class ExitAction4 implements Task {

    /**
     * The game argument is not kept, because run2 only uses static and singleton state.
     */
    public ExitAction4(Game game) {
    }

    public final void run2() {
        Game.clearState();
        Game.world.reset();
        NetworkClient.getInstance().disconnect();
        LevelMap.loadLevel(0, null);
        MenuScreen4.getInstance().show();
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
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
