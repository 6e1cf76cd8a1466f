/*
 * A task that calls clear on the board screen it was built with and then shows that screen's
 * overlay, so the overlay is shown only after the clear has run.
 */
package dorrara;

public final class ClosePanelAction implements Task {

    private BoardScreen panel;

    public ClosePanelAction(BoardScreen p) {
        this.panel = p;
    }

    public final void run2() {
        this.panel.clear();
        this.panel.overlay.show();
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
