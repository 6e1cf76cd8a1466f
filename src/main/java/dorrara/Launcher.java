package dorrara;

/**
 * Static helper that runs an action dispatcher.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void launch() {
        new ActionDispatcher(11).run2();
    }

}
