/*
 * A Task whose run2 does nothing and whose constructor ignores the panel passed in, so creating or
 * running it changes no state.
 */
package dorrara;

public final class NoopAction3 implements Task {
    public NoopAction3(ItemGridPanel gp) {
    }

    public final void run2() {
    }

    /**
     * Maps 1 through 5 to themselves and any other value, such as 0 or 9, to 0.
     */
    private static int valueFor(int seed) {
        int result;
        switch (seed) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            default:
                result = 0;
        }

        return result;
    }
}
