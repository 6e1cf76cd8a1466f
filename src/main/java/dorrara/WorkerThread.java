package dorrara;

// Worker of the assistant menu: ActionDispatcher mode 7 runs new WorkerThread(1999). MessageUtil
// raises retryRequested when the game shows a message and, on checkClosed, resets the worker
// when flushRequested is set.
public final class WorkerThread implements Task {
    public static boolean flushRequested;
    public static boolean retryRequested;
    private final int value;

    public WorkerThread(int value) {
        this.value = value;
    }

    public static void resetState() {
        flushRequested = false;
        retryRequested = false;
    }

    // The job this menu entry starts is not in the present code (see the H6 report).
    public final void run2() {
    }
}
