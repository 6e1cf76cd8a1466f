/*
 * Holds a map position with kind, mode, level, count, delay and timeout values; each constructor
 * sets mode 0, level 1, count -1 and timeout -1000.
 */
package dorrara;

public final class Position3 {

	public int posX;

	public int posY;

	public byte kind;

	public byte mode;

	public byte level;

	public short count;

	public short delay;

	public int timeout;

	public Position3(int posX, int posY) {
		this.mode = 0;
		this.level = 1;
		this.count = -1;
		this.timeout = -1000;
		this.posX = posX;
		this.posY = posY;
	}

	public Position3(int posX, int posY, int kind) {
		this.mode = 0;
		this.level = 1;
		this.count = -1;
		this.timeout = -1000;
		this.posX = posX;
		this.posY = posY;
		// kind is truncated to a byte, so 300 becomes 44.
		this.kind = ((byte) kind);
	}

	public Position3() {
		this.mode = 0;
		this.level = 1;
		this.count = -1;
		this.timeout = -1000;
	}

	/**
	 * Returns 1 to 5 unchanged and 0 otherwise.
	 */
	private static int codeFor(int index) {
		switch (index) {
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
		}
		return 0;
	}
}
