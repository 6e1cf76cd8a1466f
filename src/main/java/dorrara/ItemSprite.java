/*
 * Holds display data for an item or effect: a label, detail text, kind, count, a time stamp and an
 * index. It draws itself through `SpriteManager`, using a sprite id shifted from a fixed base by
 * its `offset` byte.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ItemSprite {
    public String label = "";
    public String detail = "";
    public byte kind;
    public short count;
    public long stamp;
    public int index;
    public byte offset = (byte) (0x86 ^ 0x86);
    public short id;

    public final void drawAt(Graphics g, int x, int y) {
        // The sprite id is `offset` added to a fixed base and cast to short, so the offset selects
        // among consecutive sprites.
        SpriteManager.drawSprite(g, (short) (this.offset + (7759 - 195 ^ 0xc0)), x, y);
    }

    private static int mapCaseToAlpha(int value) {
        switch (value) {
            case 1:
                return 377 - 376;
            case 2:
                return 522 - 103 ^ 0x1a1;
            case 3:
                return 471 - 328 ^ 0x8c;
            case 4:
                return 162 - 63 ^ 0x67;
            case 5:
                return 772 - 491 ^ 0x11c;
            default:
                return 0x343 ^ 0x343;
        }
    }
}
