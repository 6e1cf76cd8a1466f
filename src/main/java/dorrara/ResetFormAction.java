/*
 * Sends an option byte to the server, closes the dialog, then puts the register form's target
 * SelectScreen back to its starting state: first item selected, spread, select and countdown off,
 * default left and right commands, zero origin and scroll, and all text content blanked.
 */
package dorrara;

public final class ResetFormAction implements Task {

    private RegisterAction form;

    public ResetFormAction(RegisterAction form) {
        this.form = form;
    }

    public final void run2() {
        Game.world.sender.sendOptionalByte((byte)2, (byte)100);
        Game.closeDialog();
        SelectScreen.setSelectedIndex(form.target, 0);
        SelectScreen.setSpread(form.target, false);
        SelectScreen.setSelectEnabled(form.target, false);
        SelectScreen.setCountdownActive(form.target, false);
        form.target.leftCommand = form.target.firstCommand;
        form.target.rightCommand = form.target.blankCommand;
        form.target.originX = 0;
        form.target.scrollY = form.target.restY = 0;
        if (form.target.wrappedLines != null) {
            // The arrays are kept and each entry is set to an empty string; a null array is simply
            // skipped.
            for (int i = 0; i < form.target.wrappedLines.length; i = (byte) (i + 1)) {
                form.target.wrappedLines[i] = "";
            }

        }
        form.target.items.removeAllElements();
        if (form.target.texts != null) {
            for (int j = 0; j < form.target.texts.length; j = (byte) (j + 1)) {
                form.target.texts[j] = "";
            }

        }
    }
}
