/*
 * Mutable holder for a placement: position, size, rotation, flags, depth and layer. Flags start at
 * 0.
 */
package dorrara;

public final class Position2 {

    public int x;
    public int y;
    public int width;
    public int height;
    public int rotation;
    public int flags = 0;
    public int depth;
    public byte layer;

    public Position2() {
    }

    public Position2(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
