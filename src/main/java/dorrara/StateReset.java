/*
 * Back-step task for an OptionMenu. If the detail view is showing, it leaves detail mode, restores
 * rightCommand from rightKey, resets the detail scroll and replaces the detail lines with a single
 * empty string. Otherwise it hides the menu's overlay.
 */
package dorrara;

public final class StateReset implements Task {

    private OptionMenu menu;

    public StateReset(final OptionMenu optionMenu) {
        this.menu = optionMenu;
    }

    public final void run2() {
        if (this.menu.detailVisible) {
            this.menu.detailVisible = false;
            this.menu.rightCommand = this.menu.rightKey;
            this.menu.detailScroll.reset();
            // Leaves detailLines non-null, holding exactly one empty line.
            this.menu.detailLines = new String[1];
            this.menu.detailLines[0] = "";
        }
        else {
            this.menu.overlay.hide();
        }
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
