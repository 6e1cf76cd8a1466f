/*
 * Pairs a display title with search text that is stored lower-cased, plus an order number.
 */
package dorrara;

public final class LookupEntry {
    public String title;

    public int order;

    public String searchText;

    public LookupEntry() {}

    /**
     * searchText must be non-null, because toLowerCase on null throws NullPointerException; the
     * no-argument constructor leaves every field null or zero.
     */
    public LookupEntry(final String title, final String searchText) {
        this.title = title;
        this.searchText = searchText.toLowerCase();
    }

    private static int selectOrder(int value) {
        switch (value) {
            case 1:
                return 0x2b2 ^ 0x2b3;
            case 2:
                return 0x3ae ^ 0x3ac;
            case 3:
                return 3;
            case 4:
                return 0x3c ^ 0x38;
            case 5:
                return 5;
            default:
                return 0;
        }
    }
}
