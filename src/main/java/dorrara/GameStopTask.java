/*
 * Task whose run2 hands the GameState given at construction to GameState.stopGame.
 */
package dorrara;

public final class GameStopTask implements Task {
    private GameState holder;

    public GameStopTask(GameState holder) {
        this.holder = holder;
    }

    public final void run2() {
        GameState.stopGame(this.holder);
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 722 - 498 ^ 0xe1;
            case 2:
                return 391 - 315 ^ 0x4e;
            case 3:
                return 0x1bb ^ 0x1b8;
            case 4:
                return 328 - 132 ^ 0xc0;
            case 5:
                return 668 - 360 ^ 0x131;
            default:
                return 10 - 10;
        }
    }
}
