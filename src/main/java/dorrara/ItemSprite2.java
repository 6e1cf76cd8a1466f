/*
 * Sprite that draws a sprite id chosen by its state above its position, gives a text label for
 * each state and always reports itself active.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite2 extends MovingSprite {
    /**
     * Both tables hold one slot (368 ^ 369 and 415 ^ 414 both give 1), so state must be 0 for
     * drawLabel and getLabel, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String[] labels = new String[663 - 295 ^ 0x00000171];
    public static byte[] offsets = new byte[566 - 151 ^ 0x0000019e];

    static {
        labels[0x182 ^ 0x182] = "";
    }

    public final void drawLabel(Graphics g) {
        // The sprite id is offsets[state] plus 0x63 ^ 0x1f23 = 8000, cast to short, and it is
        // drawn offset pixels above idY.
        SpriteManager.drawSprite(g, (short) (offsets[state] + (0x63 ^ 0x1f23)), idX, idY - offset);
    }

    public final String getLabel() {
        return labels[state];
    }

    public final boolean isActive() {
        // 0x34d ^ 0x34c is 1, so this always returns true.
        return (0x34d ^ 0x34c) != 0;
    }

    /**
     * Identity for 1 to 5, and 0 for any other input.
     */
    private static int mapIndexOffset(int i) {
        int r = 0x00000000;
        switch (i) {
            case 0x00000001: {
                r = 0x00000001;
                break;
            }
            case 0x00000002: {
                r = 0x00000002;
                break;
            }
            case 0x00000003: {
                r = 0x00000003;
                break;
            }
            case 0x00000005: {
                r = 0x00000005;
                break;
            }
            case 0x00000004: {
                r = 0x00000004;
                break;
            }
        }
        return r;
    }

}
