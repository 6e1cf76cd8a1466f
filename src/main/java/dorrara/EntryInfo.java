/*
 * Holds an entry's name, kind and level, which the constructor sets together.
 */
package dorrara;

public final class EntryInfo {

    /**
     * kind and level start at 0 until the constructor overwrites them.
     */
    public byte kind = (byte) (762 - 452 ^ 0x136);
    public byte level = (byte) (0x1b3 ^ 0x1b3);
    public String name = "";

    public EntryInfo(short code, String title, byte type, byte level) {
        this.name = title;
        this.level = level;
        this.kind = type;
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0, so 5 gives 5 and 7 gives 0.
     */
    private static int flagForCaseTen(int value) {
        switch (value) {
            case 1:
                return 0x39b ^ 0x39a;
            case 2:
                return 534 - 325 ^ 0xd3;
            case 3:
                return 496 - 79 ^ 0x1a2;
            case 4:
                return 834 - 381 ^ 0x1c1;
            case 5:
                return 0x25e ^ 0x25b;
            default:
                return 479 - 418 ^ 0x3d;
        }
    }
}
