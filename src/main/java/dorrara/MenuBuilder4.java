/*
 * Task that, when run, loads the shared popup menu with two entries whose labels come from a
 * static table decoded at class load. The entries' tasks, a StopTask and an AdvanceFrameTask, each
 * receive this instance, which exposes the panel it was built with.
 */
package dorrara;

import java.util.Vector;

public final class MenuBuilder4 implements Task {
    public final GameState panel;
    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 43800, strings, 0);
        Blank.fill(strings);
        int i = 22940 << 16 | 32674;
    }

    public MenuBuilder4(GameState panel) {
        this.panel = panel;
    }

    public final void run2() {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(strings[0], new StopTask(this)));
        items.addElement(new MenuItem(strings[1], new AdvanceFrameTask(this)));
        // The StopTask entry is at index 0 of the Vector and the AdvanceFrameTask entry is at
        // index 1.
        Game.popupMenu.setItems(items, 0);
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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
        default:
            return 0;
        }
    }

    /**
     * Each char is XORed with key and with one of seven masks chosen by position modulo 7, and the
     * chars are then read back as length-prefixed entries.
     */
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();

        for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 35080;
                break;
            case 1:
                mask = 22107;
                break;
            case 2:
                mask = 55787;
                break;
            case 3:
                mask = 44450;
                break;
            case 4:
                mask = 31629;
                break;
            case 5:
                mask = 7314;
                break;
            default:
                mask = 17284;
                break;
            }

            chars[pos] ^= key ^ mask;
        }

        // Each entry is a length char followed by that many chars.
        int pos = 0;

        // A length char of 3 consumes the next three chars, so pos moves on by four in total.
        // Slots fill from offset upward, one slot per entry.
        for(int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos++];
            out[slot] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
