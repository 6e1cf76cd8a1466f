package dorrara;

public final class Bounds2 {
    public short left;
    public short top;
    public short right;
    public short bottom;

    public Bounds2(int unused, int left, int top, int right, int bottom) {
        this.left = (short)left;
        this.top = (short)top;
        this.right = (short)right;
        this.bottom = (short)bottom;
    }
}
