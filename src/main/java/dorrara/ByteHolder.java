/*
 * Holds one byte array in a public field; the constructor stores the caller's array reference
 * itself, not a copy.
 */
package dorrara;

public final class ByteHolder {
	public ByteHolder(byte[] data) {
		this.data = data;
	}

	private static int indexFor(int value) {
		switch (value) {
		case 1:
			return 0x6b ^ 0x6a;
		case 2:
			return 677 - 675;
		case 3:
			return 429 - 405 ^ 0x1b;
		case 4:
			return 325 - 321;
		case 5:
			return 380 - 345 ^ 0x26;
		}
		return 113 - 113;
	}

	public byte[] data;
}
