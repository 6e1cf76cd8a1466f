/*
 * Holds a label with an integer code; mapCode returns 1 through 5 unchanged and 0 for anything
 * else.
 */
package dorrara;

public final class Entry {
    public String label;
    public int code;

    private static int mapCode(int i) {
        switch (i) {
        case 1:
            return 969 - 968;
        case 2:
            return 2;
        case 3:
            return 3;
        case 4:
            return 1043 - 1039;
        case 5:
            return 5;
        default:
            return 0;
        }
    }
}
