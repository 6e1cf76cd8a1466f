/*
 * Mutable data holder of public fields: a rectangle given by four short edge coordinates, plus a
 * flags byte, a short kind, and int count, value and maxValue; it has no behavior of its own.
 */
package dorrara;

public final class PackedRecord {

    public short left;
    public short top;
    public short right;
    public short bottom;
    public byte flags;
    public short kind;

    private static int constantFor(int i) {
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

    public int count;
    public int value;
    public int maxValue;
}
