package dorrara;

// Entry of the assistant's auto-train menu (MainMenuCommand2: ActionDispatcher 7, and 8 through
// StartGameTask): opens the auto-train setup (GameCanvas), kept with what was typed into it; the
// setup's modes start and stop the training (GameCanvas.startGame, GameScreen.train). MessageUtil
// raises retryRequested when the game shows a message and, on checkClosed, resets the worker when
// flushRequested is set.
public final class WorkerThread implements Task {
    public static boolean flushRequested;
    public static boolean retryRequested;
    static GameCanvas setup;

    public WorkerThread(int value) {
    }

    public static void resetState() {
        flushRequested = false;
        retryRequested = false;
    }

    public final void run2() {
        if (setup == null) {
            setup = new GameCanvas();
        }
        setup.show();
    }
}
