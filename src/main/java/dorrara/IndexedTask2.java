/*
 * Task that, when run, takes GameAssets.randomText for the index fixed at construction and shows
 * it with GameCanvas2.showPopup in the owner canvas's text area, passing 500 as the third
 * argument. Both fields are set only by the constructor.
 */
package dorrara;

public final class IndexedTask2 implements Task {

    private GameCanvas2 owner;
    private final int index;

    public IndexedTask2(final GameCanvas2 game, final int i) {
        this.owner = game;
        this.index = i;
    }

    public final void run2() {
        GameCanvas2.showPopup(this.owner.textArea, GameAssets.randomText(this.index), 500);
    }

    private static int mapCode(final int x) {
        switch (x) {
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
