package dorrara;

// Entry of the assistant's option list (ActionDispatcher mode 11): switches the status watch on or
// off. StatusFlags.applyStatus records in it what the status lines it reads have reported.
public final class StatusWorker implements Task {
    // The awaited status line has arrived.
    public static boolean finished;
    // A line for another key than the current one has arrived; still waiting.
    public static boolean pending;
    // Position in the watch; back to 0 when the line of the current key arrives.
    public static int index;
    private static boolean enabled;
    // Menu labels (off, on).
    private static final String[] labels = new String[2];

    static {
        Blank.fill(labels);
    }

    public static String currentName() {
        return labels[enabled ? 1 : 0];
    }

    // Reports on the status line: the message box would hand its own text back to the watch.
    public static void showMessage(String text) {
        Game.msg = text;
    }

    public final void run2() {
        enabled = !enabled;
        finished = false;
        pending = false;
        index = 0;
        new ActionDispatcher(11).run2();
    }
}
