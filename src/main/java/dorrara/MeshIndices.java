/*
 * Groups four public int arrays, null until a caller assigns them, with a private switch that maps
 * indices 1 to 5, and a default, to constants.
 */
package dorrara;

public final class MeshIndices {

    public int[] firstIndices;
    public int[] secondIndices;
    public int[] thirdIndices;
    public int[] fourthIndices;

    private static int mapSlot(int index) {
        switch (index) {
            case 1:
                return 532 - 531;
            case 2:
                return 261 - 30 ^ 0xe5;
            case 3:
                return 0x2f8 ^ 0x2fb;
            case 4:
                return 294 - 290;
            case 5:
                return 464 - 459;
            default:
                return 163 - 163;
        }
    }

}
