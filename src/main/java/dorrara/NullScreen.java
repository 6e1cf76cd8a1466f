/*
 * Task that does nothing: the constructor ignores its argument and run2 is empty.
 */
package dorrara;

public final class NullScreen implements Task {
    public NullScreen(GameState cb) {
    }

    public final void run2() {
    }

/**
 * Identity for 1 to 5, and 0 for any other input.
 */
private static int mapIndexValue(int i) {
    int r = 0x00000000;
    switch (i) {
        case 0x00000001: {
            r = 0x00000001;
            break;
        }
        case 0x00000002: {
            r = 0x00000002;
            break;
        }
        case 0x00000003: {
            r = 0x00000003;
            break;
        }
        case 0x00000005: {
            r = 0x00000005;
            break;
        }
        case 0x00000004: {
            r = 0x00000004;
            break;
        }
    }
    return r;
}

}
