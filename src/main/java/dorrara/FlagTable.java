/*
 * Holds a fixed 64-entry boolean table, filled once in the static initializer, and a helper that
 * maps 1 to 5 onto themselves and anything else to 0.
 */
package dorrara;

public final class FlagTable {
    public static boolean[] flags;

    private FlagTable() {
    }

    private static int codeFor(int b) {
        switch(b) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    static {
        // Only indexes 24 to 26 and 28 to 30 are true.
        boolean[] flags = new boolean[64];
        flags[24] = true;
        flags[25] = true;
        flags[26] = true;
        flags[28] = true;
        flags[29] = true;
        flags[30] = true;
        FlagTable.flags = flags;
    }
}
