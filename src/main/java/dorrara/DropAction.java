/*
 * Task that sends the selected index of panel.input.model.screen, a 0 and the stored index through
 * PacketSender.sendByteIntInt, then closes the dialog.
 */
package dorrara;

public final class DropAction implements Task {
    private NumberInputHandler panel;
    private final int index;

    public DropAction(NumberInputHandler panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    public final void run2() {
        // With a negative selectedIndex, run2 returns at once: nothing is sent and closeDialog is
        // not called.
        if (panel.input.model.screen.selectedIndex < 0) {
            return;
        }
        PacketSender.getInstance().sendByteIntInt(panel.input.model.screen.selectedIndex, 0, this.index);
        Game.closeDialog();
    }

    /**
     * 1 to 5 come back unchanged; every other value, such as 0 or 8, gives 0.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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
