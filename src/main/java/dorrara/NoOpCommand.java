/*
 * When run, this task does nothing; the MenuScreen2 passed to the constructor is ignored.
 */
package dorrara;

public final class NoOpCommand implements Task {
    public NoOpCommand(MenuScreen2 screen) {
    }

    public final void run2() {
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                // 821-540-280 is 1, 543-541 is 2 and the default 470-79-391 is 0, so this maps
                // 1..5 to themselves and anything else to 0.
                return 821 - 540 - 280;
            case 2:
                return 543 - 541;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 470 - 79 - (1145 - 754);
        }
    }
}
