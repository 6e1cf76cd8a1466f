/*
 * Plain mutable rectangle with public position and size fields, plus a private helper that returns
 * codes 1 to 5 unchanged and 0 otherwise.
 */
package dorrara;

public class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    private static int lookupValue(int code) {
        switch (code) {
            case 1:
                return 847 - 464 ^ 0x17e;
            case 2:
                return 0xc5 ^ 0xc7;
            case 3:
                return 0x42 ^ 0x41;
            case 4:
                return 0x183 ^ 0x187;
            case (0x22e ^ 0x22b):
                return 0x22e ^ 0x22b;
            default:
                return 0x61 ^ 0x61;
        }
    }
}
