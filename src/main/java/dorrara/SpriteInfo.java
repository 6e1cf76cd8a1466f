/*
 * Holds a sprite's offsets, size, timestamp, visibility flag and two text fields as public mutable
 * fields with no logic, so their meaning is set by the code that uses them.
 */
package dorrara;

public final class SpriteInfo {
    public int offsetX;
    public int offsetY;
    public long timestamp;
    public short width;
    public short height;
    public boolean visible;
    public String label;
    public String hint;

    private static int mapValue(int v) {
        switch (v) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
