/*
 * Holds one request's handler, three lists of names, values and items, and an index and count, all
 * public fields set by callers.
 */
package dorrara;

import java.util.Vector;

public final class RequestData {
	public GameSprite handler;
	public Vector names;
	public Vector values;
	public Vector items;
	public int index;
	public int count;

	/**
	 * The three vectors start empty rather than null, while handler stays null and index and count
	 * start at 0.
	 */
	public RequestData() {
		this.names = new Vector();
		this.values = new Vector();
		this.items = new Vector();
	}

    /**
     * Returns its argument for 1 through 5 and 0 otherwise; the default is 14 ^ (14399 >> 10) = 14
     * ^ 14 = 0.
     */
    private static int keyFor(int value) {
        switch (value) {
            case 1:
                return 741 - 740;
            case 2:
                return 0x363 ^ 0x361;
            case 3:
                return 0x2e6 ^ 0x2e5;
            case 4:
                return 0x290 ^ 0x294;
            case 5:
                return 0x17b ^ 0x17e;
            default:
                return 476 - 462 ^ 14399 >> 10;
        }
    }
}
