/*
 * Holds two shorts and an int of flags. The one-argument constructor sets only x, so y and flags
 * stay 0.
 */
package dorrara;

public final class Position {

    public Position() {
    }

    public Position(short x) {
        this.x = x;
    }

    public short x;
    public short y;

    public int flags;
}
