/*
 * Resets the spinner, shows the shared board screen, then clears the spinner's returning flag.
 */
package dorrara;

public final class RefreshAction3 implements Task {

    public RefreshAction3(SpinnerScreen spinner) {
        this.spinner = spinner;
    }

    public final void run2() {
        spinner.reset();
        BoardScreen.getInstance().show();
        spinner.returning = (214 - 135 ^ 0x4f) != 0;
    }

    private SpinnerScreen spinner;
}
