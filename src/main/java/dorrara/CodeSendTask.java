/*
 * Sends the text typed in the input dialog. A non-empty entry closes the dialog, goes out through
 * the owner's client with codes[index], and then the paged list screen's left command runs.
 */
package dorrara;

public final class CodeSendTask implements Task {
    private final short[] codes;
    private final int index;
    private OpenMenuTask owner;

    public CodeSendTask(OpenMenuTask owner, short[] codes, int index) {
        this.owner = owner;
        this.codes = codes;
        this.index = index;
    }

    public final void run2() {
        // With empty text nothing happens and the dialog stays open.
        if (!Game.inputDialog.panel.getText().equals("")) {
            Game.closeDialog();
            OpenMenuTask menu;
            (menu = this.owner).owner.client.sendShortString(this.codes[this.index], Game.inputDialog.panel.getText());
            PagedListScreen.getInstance().leftCommand.action.run2();
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int lookupCode2(int code) {
        switch (code) {
            case 1:
                return 0xfe ^ 0xff;
            case 2:
                return 676 - 402 ^ 0x110;
            case 3:
                return 503 - 98 ^ 0x196;
            case 4:
                return 723 - 719;
            case 5:
                return 527 - 522;
            default:
                return 557 - 557;
        }
    }
}
