/*
 * Holds two view flags and an index as plain mutable fields.
 */
package dorrara;

public final class ViewState {
    public boolean enabled;
    /**
     * Starts at -1 until an index is assigned; visible starts false, and so does enabled by
     * default.
     */
    public int index = -1;
    public boolean visible = false;
    
    private static int mapToIndex(int value) {
        switch (value) {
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
