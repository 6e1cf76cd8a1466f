/*
 * Hides the holder's overlay, resets the holder, then clears its returning flag.
 */
package dorrara;

public final class ShutdownTask implements Task {

    private SpinnerScreen holder;

    public ShutdownTask(SpinnerScreen holder) {
        this.holder = holder;
    }

    public final void run2() {
        this.holder.overlay.hide();
        this.holder.reset();
        this.holder.returning = false;
    }
}
