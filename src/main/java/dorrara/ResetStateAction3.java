/*
 * Task that moves login input to the password field and then closes the dialog.
 */
package dorrara;

public final class ResetStateAction3 implements Task {
    private LoginScreen state;

    public ResetStateAction3(LoginScreen state) {
        this.state = state;
    }

    public final void run2() {
        // Focus index, the active flags of both fields and the center command are all set
        // together, so the password field is the one active field and its delete command is the
        // center command.
        state.focusIndex = 1;
        state.nameField.active = false;
        state.passwordField.active = true;
        state.centerCommand = state.passwordField.deleteCommand;
        Game.closeDialog();
    }

    /**
     * Returns 1 through 5 unchanged and 0 for other values, such as 0 or 7.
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
