/*
 * Sends the text currently typed in the input dialog, together with the stored code and kind,
 * through the screen's sender, then closes the dialog.
 */
package dorrara;

public final class SendCodeTask implements Task {

    private GameScreen config;
    private final int code;
    private final byte kind;

    public SendCodeTask(GameScreen config, int code, byte kind) {
        super();
        this.config = config;
        this.code = code;
        this.kind = kind;
    }

    public final void run2() {
        // The text is read when run2 runs, not when the task is built, so it reflects whatever the
        // user typed last.
        config.sender.sendShortByteString(code, kind, Game.inputDialog.panel.getText());
        Game.closeDialog();
    }

    private static int mapIndex(int index) {
        switch(index) {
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
                return 0;
        }
    }
}
