/*
 * Holds one cell's position as two public short coordinates plus a level byte; every new instance
 * starts at level 8, and callers set the fields directly.
 */
package dorrara;

public final class CellPlacement {

    public short x;
    public short y;
    public byte level = 8;

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
}
