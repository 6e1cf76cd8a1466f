/*
 * Task bound to a GameCanvas2 and a fixed index; running it passes that index to the canvas
 * panel's select, so one instance can be built per entry and each one selects its own entry.
 */
package dorrara;

public final class IndexedAction implements Task {
    private GameCanvas2 game;
    private final int index;

    public IndexedAction( GameCanvas2 game, int i) {
        this.game = game;
        index = i;
    }

    public final void run2() {
        this.game.panel.select(index);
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
