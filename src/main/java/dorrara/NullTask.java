/*
 * A Task whose constructor ignores its GameStarter argument and whose run2 does nothing; mapCodeC
 * returns codes 1 to 5 unchanged and 0 otherwise.
 */
package dorrara;

public final class NullTask implements Task {
    public NullTask(GameStarter starter) {
    }

    public final void run2() {
    }

    private static int mapCodeC(int code) {
        switch (code) {
        case 1:
            return 173 ^ 172;
        case 2:
            return 688 - 686;
        case 3:
            return 285 - 282;
        case 4:
            return 150 ^ 146;
        case 5:
            return 5;
        default:
            return 386 - 386;
        }
    }
}
