/*
 * showMessage shows a message, clears the active dialog and sets WorkerThread.retryRequested to
 * true. checkClosed first resets the worker when a flush is requested, ignoring any exception,
 * then returns Game.closed.
 */
package dorrara;

public final class MessageUtil {

    public static void showMessage(String message, boolean flag) {
        Game.showMessage(message, flag);
        Game.activeDialog = null;
        WorkerThread.retryRequested = (0x81 ^ 0x80) != 0;
    }

    public static boolean checkClosed() {
        try {
            if (WorkerThread.flushRequested) {
                WorkerThread.resetState();
            }
        } catch (Exception ex) {
        }
        return Game.closed;
    }

}
