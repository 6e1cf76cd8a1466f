/*
 * A Task whose run2 calls flush on the GameMidlet passed to its constructor. That midlet is held
 * by reference, so the call acts on its state at the time run2 runs.
 */
package dorrara;

import game.GameMidlet;

public final class FlushAction implements Task {

    private GameMidlet game;

    public FlushAction(GameMidlet game) {
        this.game = game;
    }

    public final void run2() {
        game.flush();
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 432 - 70 ^ 0x16b;
            case 2:
                return 0x369 ^ 0x36b;
            case 3:
                return 0x249 ^ 0x24a;
            case 4:
                return 942 - 459 ^ 0x1e7;
            case 5:
                return 0x115 ^ 0x110;
            default:
                return 212 - 212;
        }
    }
}
