package dorrara;

public final class TileRect {
	public short x;
	public short y;
	public short width;
	public short height;
	public byte kind;
	// a hit of an attack (messages 17, 61, 64): its flag and the amount shown
	public short flag;
	public short amount;

	private static int mapIndex(int value) {
		switch (value) {
		default:
			return 0;

		case 1: // '\001'
			return 1;

		case 2: // '\002'
			return 2;

		case 3: // '\003'
			return 3;

		case 4: // '\004'
			return 4;

		case 5: // '\005'
			return 5;
		}
	}
}
