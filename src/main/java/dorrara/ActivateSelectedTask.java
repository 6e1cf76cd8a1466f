/*
 * A task whose run2 hands control straight to activateSelected on the screen passed to its
 * constructor, holding no state besides that screen reference.
 */
package dorrara;

public final class ActivateSelectedTask implements Task {

    private ItemListScreen screen;

    public ActivateSelectedTask(ItemListScreen screen) {
        super();
        this.screen = screen;
    }

    public final void run2() {
        screen.activateSelected();
    }

    private static int mapValue(int n) {
        switch (n) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 115 - 115;
        }
    }
}
