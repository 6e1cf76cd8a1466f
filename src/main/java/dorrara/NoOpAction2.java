package dorrara;

/**
 * Callback that does nothing.
 */
public final class NoOpAction2 implements Task {
    public NoOpAction2(SpinnerScreen self) {

    }

    public final void run2() {

    }

}
