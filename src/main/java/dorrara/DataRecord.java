/*
 * Plain holder of a label, a byte mode and a short level; its fields are public and carry no
 * behavior or validation.
 */
package dorrara;

public final class DataRecord {
    public String label;

    /**
     * Being a byte, this field holds only values from -128 to 127.
     */
    public byte mode;

    public short level;

    private static int selectConstant(final int value) {
        switch (value) {
            case 1:
                return 442 - 411 ^ 0x1e;
            case 2:
                return 164 - 92 ^ 0x4a;
            case 3:
                return 0x28d ^ 0x28e;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
