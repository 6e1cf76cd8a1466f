/*
 * Contains only an empty constructor and a private switch that maps indices 1 to 5, and a default,
 * to fixed constants.
 */
package dorrara;

public class MathTable {

	public MathTable() {
	}

	private static int mapCode(int index) {
		switch (index) {
			case 1:
				return 428 - 38 ^ 0x187;
			case 2:
				return 368 - 366;
			case 3:
				return 894 - 406 ^ 0x1eb;
			case 4:
				return 355 - 351;
			case 5:
				return 0xc ^ 9;
			default:
				return 170 - 170;
		}
	}

}
