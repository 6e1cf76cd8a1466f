/*
 * Mutable holder for one frame's layout: an anchor offset on each axis as a signed byte (-128 to
 * 127), plus a width, a height and a baseline as shorts.
 */
package dorrara;

public final class FrameInfo {
    public byte anchorX;
    public byte anchorY;
    public short frameWidth;
    public short frameHeight;
    public short baseline;

    private static int indexOrZero(int i) {
        switch (i) {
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
}
