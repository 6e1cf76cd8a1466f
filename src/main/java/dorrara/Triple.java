/*
 * Mutable holder of three public int fields, all set by the constructor and free to change
 * afterwards.
 */
package dorrara;

public final class Triple {
    public int first;
    public int second;
    public int third;

    public Triple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Returns 1 to 5 unchanged and 0 for every other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 566 - 229 ^ 0x150;
            case 2:
                return 289 - 6 ^ 0x119;
            case 3:
                return 595 - 288 ^ 0x130;
            case 4:
                return 11 - 6 ^ 1;
            case 5:
                return 244 - 239;
            default:
                return 0x195 ^ 0x195;
        }
    }
}
