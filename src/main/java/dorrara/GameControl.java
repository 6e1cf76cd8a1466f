/*
 * Static entry points that forward pause to RetryCountdown.resetState and resume to
 * RetryCountdown.startRetry; debugMode starts false.
 */
package dorrara;

public final class GameControl {
    public static boolean debugMode = 758 - 758 != 0;

    private GameControl() {
    }

    public static void pause() {
        RetryCountdown.resetState();
    }

    public static void resume() {
        RetryCountdown.startRetry();
    }

    /**
     * Returns 1 to 5 unchanged and 0 for anything else.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 549 - 446 ^ 0x66;
            case 2:
                return 354 - 352;
            case 3:
                return 578 - 401 ^ 0xb2;
            case 4:
                return 459 - 7 ^ 0x1c0;
            case 5:
                return 26 - 21;
            default:
                return 0x222 ^ 0x222;
        }
    }
}
