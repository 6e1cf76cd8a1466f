/*
 * Holds 60 shared static flags, all false except index 21.
 */
package dorrara;

public final class Flags2 {

    public static final boolean[] flags = new boolean[60];

    static {
        flags[21] = true;
    }

    private Flags2() {
    }
}
