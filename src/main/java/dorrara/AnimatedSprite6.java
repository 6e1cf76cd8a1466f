/*
 * Plays a sprite animation once at a fixed point. Update steps a frame through the single
 * eight-entry frame table every second tick, and draw cuts that frame's cell from a sprite sheet.
 * After the last entry the inherited finished flag is set, for the owner to act on.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

// Short sprite animation that plays once and then flags itself
public final class AnimatedSprite6 extends Entity {

    private int frame;
    private int tick;
    private byte spriteType;

    // ========================================================================
    // Constructor
    // ========================================================================
    public AnimatedSprite6(int x, int bottomY, int fogAlpha) {
        this.x = x;
        this.y = bottomY;
        // Works out to 0, the only row of frameSets and frameTable.
        this.spriteType = (byte) (453 - 355 ^ 0x62);
    }

    /**
     * Returns 1 to 5 for those same indexes and 0 for any other.
     */
    private static int spriteCodeForIndex(int index) {
        switch (index) {
            case (1):
                return (709 - 708);
            case (2):
                return (895 - 893);
            case (3):
                return (0x33a ^ 0x339);
            case (4):
                return (448 - 242 ^ 0xca);
            case (5):
                return (535 - 325 ^ 0xd7);
            default:
                return (0x12d ^ 0x12d);
        }
    }

    // ========================================================================
    // Draw — region with frame offset
    // ========================================================================
    public final void draw(Graphics graphics) {
        // Sheet frameSets[0] = 15 is cut at the table entry times its sizeTable cell size, so
        // entry 2 starts two cells in.
        GameAssets.drawSpriteRegion(graphics, frameSets[spriteType], (0x362 ^ 0x362),
                frameTable[spriteType][frame] * AnimatedSprite3.sizeTable[frameSets[spriteType]],
                AnimatedSprite3.offsetTable[frameSets[spriteType]],
                AnimatedSprite3.sizeTable[frameSets[spriteType]],
                x, y,
                (0x13c ^ 0x11d));
    }

    @Override
    // ========================================================================
    // update: advances a frame every second tick
    // ========================================================================
    public final void update() {
        tick++;
        if (tick % (917 - 915) == 0) {
            frame++;
            // After the last entry the frame returns to 0 and finished is set to true.
            if (frame >= frameTable[spriteType].length) {
                frame = (0x1e9 ^ 0x1e9);
                finished = !((494 - 430 ^ 0x41) == 0);
            }
        }
    }

    private static byte[] frameSets = {

            (0x73 ^ 0x7c)
    };
    /**
     * Cells 0, 1, 2, 1, 0, 1, 2, 0 are shown for two ticks each, so the frame wraps and finished
     * is set on the 16th update.
     */
    private static final byte[][] frameTable = {

            {0, (0x233 ^ 0x232), (296 - 294), (43 - 17 ^ 0x1b), 0, (172 - 80 ^ 0x5d), (41 - 39), 0}
    };

}
