/*
 * Task that puts the canvas's focused object into the carousel list, selects it by name, and then
 * shows the carousel.
 */
package dorrara;

public final class LogDumper implements Task {

    private GameCanvas2 owner;

    public LogDumper(GameCanvas2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run2() {
        // The entry is added before the name lookup, so the selection happens once the list holds
        // it. owner.focus is read twice, so it must be non-null.
        CarouselScreen.getInstance().addEntry("", owner.focus.name);
        CarouselScreen.getInstance().selectByName(owner.focus.name);
        CarouselScreen.getInstance().show();
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 787 - 786;
            case 2:
                return 599 - 110 ^ 0x1eb;
            case 3:
                return 470 - 121 ^ 0x15e;
            case 4:
                return 0x112 ^ 0x116;
            case 5:
                return 214 - 209;
            default:
                return 403 - 280 ^ 0x7b;
        }
    }
}
