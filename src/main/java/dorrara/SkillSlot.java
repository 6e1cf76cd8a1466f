/*
 * One cell of a skill bar that is hidden, shows a skill slot, or shows an item with its count, and
 * paints a cooldown overlay on top. show, setItemIndex and reset switch between these through
 * state, which draw reads each frame. The overlay is the lower part of the shared icons image. It
 * is cut away from the top as the cooldown runs out, and it is timed from the player's per-slot or
 * per-item timestamps. The icons image must be loaded by loadIcons before any overlay can appear.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SkillSlot {
    public static void loadIcons() {
        icons = ResourcePack.loadImage(strings[0]);
    }

    /**
     * Selects skill mode (state 1) for the given slot. The slot is stored as a byte.
     */
    public final void show(int slot, boolean active) {
        state = 1;
        this.slot = (byte) slot;
        this.active = active;
    }

    public final void draw(Graphics graphics, int startX, int startY) {
        try {
            if (state == -1) {
                return;
            }
            if (state == 1) {
                if (SpriteManager.sprite != null) {
                    SpriteManager.sprite.drawFrame(slot, startX - 2, startY - 1, 0, 0, graphics);
                }

                long d;
                // The elapsed time since the slot's timer is compared with the player's computed
                // delay, and an overlay is drawn only while it is shorter.
                if ((d = System.currentTimeMillis() - Game.world.player.timers[slot]) < Game.world.player.computeDelay(slot)) {
                    // h is the elapsed share of 20 px. For example, with a delay of 1000 ms and
                    // 250 ms gone, h is 5, so a 15 px strip taken from row 5 is drawn 5 px lower.
                    int h = (int) (d * 20L / Game.world.player.computeDelay(slot));
                    graphics.drawRegion(icons, 0, h, 20, 20 - h, 0, startX - 2, startY - 2 + h, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                return;
            }
            // Any state other than -1 and 1 (setItemIndex sets 2) draws the item icon, with its
            // count 16 px to the right and 9 px down.
            GameAssets.drawSpriteCenter(graphics, Walker.frames[itemIndex].height, startX, startY, 0);
            BitmapFont.variantFonts[3].drawString(graphics, new StringBuffer(String.valueOf(Game.world.player.counts[itemIndex])).toString(), startX + 16, startY + 9, 1);
            long c;
            // Item cooldowns use the player's attribute time as the start and the frame's
            // timestamp as the duration, with the same 20 px scaling as skills.
            if ((c = System.currentTimeMillis() - Game.world.player.attributeTimes[itemIndex]) >= Walker.frames[itemIndex].timestamp) {
                return;
            }
            
            int h = (int) (c * 20L / Walker.frames[itemIndex].timestamp);
            graphics.drawRegion(icons, 0, h, 20, 20 - h, 0, startX - 2, startY - 2 + h, Graphics.TOP | Graphics.LEFT);
            
        } catch (Exception exception) {
            new StringBuffer(strings[1]).append(exception.toString()).toString();
        }
    }

    public final byte getSlot() {
        return slot;
    }

    public final int getItemIndex() {
        return itemIndex;
    }

    /**
     * Switches to item mode. The stored slot is kept, but draw does not read it in this mode.
     */
    public final void setItemIndex(int value) {
        state = 2;
        itemIndex = value;
    }

    public final void reset() {
        state = -1;
    }
    
    
    private static Image icons;
    private byte slot;
    private int itemIndex;
    public int state = -1;
    public boolean active = false;

    private static final String[] strings = new String[2];

    static {
        SkillSlot.decodeStrings("", 4011, strings, 0);
        Blank.fill(strings);
        int id = 29932 << 16 | 20066;
        byte[] lenarray = new byte[] {0, 1, 2, 3, 4, 0, 1, 2, 3, 4};
        // icons starts out null and is set only by loadIcons.
        icons = null;
    }

    // Unmasks the packed text, then splits it into length-prefixed entries starting at out[start].
    private static void decodeStrings(String text, int key, String[] out, int start) {
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 7) {
                case 0:
                    mask = 0x91F4;
                    break;
                case 1:
                    mask = 0xBE89;
                    break;
                case 2:
                    mask = 0x513E;
                    break;
                case 3:
                    mask = 0xC0B8;
                    break;
                case 4:
                    mask = 0xBF39;
                    break;
                case 5:
                    mask = 0x8F4C;
                    break;
                default:
                    mask = 0x2478;
                    break;
            }
           chars[k] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Entries fill consecutive slots from start, so the packed text must hold no more entries
        // than the array has room for after start.
        while (pos < chars.length) {
            char n = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, n).intern();
            pos += n;
            slot++;
        }
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }


}
