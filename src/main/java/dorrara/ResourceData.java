/*
 * Holds three byte arrays of module ids and x and y offsets, plus a private helper mapping codes 1
 * to 5 to themselves.
 */
package dorrara;

public final class ResourceData {

    public byte[] moduleIds;

    public byte[] offsetsX;

    public byte[] offsetsY;

    private static int mapChecksumCode(int code) {
        switch (code) {
        case 1: return 1;
        case 2: return 888 - 886;
        case 3: return 3;
        case 4: return 4;
        case 5: return 5;
        default: return 0;
        }
    }
}
