/*
 * Plain record whose constructor stamps timestamp with the current time in whole seconds since the
 * Unix epoch, cast to int.
 */
package dorrara;

public final class TimestampedRecord {
	public TimestampedRecord() {
		this.timestamp = (int) (System.currentTimeMillis() / 1000L);
	}

	private static int lookupCodeE(int code) {
		switch (code) {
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

	public short slotIndex;
	public int timestamp;
	public byte kind;
	public byte level;
	public String label;
}
