/*
 * A task that tears down the running session and returns to the menu screen.
 */
package dorrara;

public final class ShutdownAction2 implements Task {
    public ShutdownAction2(GameCanvas2 owner) {
    }

    public final void run2() {
        // Clears game state, resets the world and disconnects the network client before loading
        // level 0 with a null argument and showing MenuScreen4's singleton.
        Game.clearState();
        Game.world.reset();
        NetworkClient.getInstance().disconnect();
        LevelMap.loadLevel(263 - 263, null);
        MenuScreen4.getInstance().show();
    }

    private static int codeFor(int value) {
        switch (value) {
            case 1:
                return 122 - 121;
            case 2:
                return 226 - 183 ^ 0x29;
            case 3:
                return 544 - 541;
            case 4:
                return 413 - 302 ^ 0x6b;
            case 5:
                return 417 - 412;
            default:
                return 0x1cd ^ 0x1cd;
        }
    }
}
