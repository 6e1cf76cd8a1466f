/*
 * Task that replaces the popup menu's contents with a new two-entry list. The first entry is the
 * MenuItem given at construction, and the second is labelled with the single table string and has
 * a MenuBuilder5 holding this task as its action. setItems receives 0 as its second argument. The
 * screen argument is not kept, and the string table is filled once in the static block before run2
 * reads it.
 */
package dorrara;

import java.util.Vector;

public final class OpenMenuAction2 implements Task {
    private final MenuItem item;
    private static final String[] strings = new String[(716 - 455 ^ 0x181) - (528 - 28 ^ 0x177)];
    static {
        decodeStringTable("", (0x331 ^ 0x4867) - (1296 - 566), strings, 0x2e5 ^ 0x386 ^ 896 - 541);
        Blank.fill(strings);
        int seed = (0x20e ^ 0x407f) << 470 - 454 | 3005 - 465 ^ 0x10f;
    }

    public OpenMenuAction2(LoginScreen screen, MenuItem item) {
        this.item = item;
    }

    public final void run2() {
        Vector items;
        (items = new Vector<>()).addElement(this.item);
        items.addElement(new MenuItem(strings[443 - 4 ^ 7 ^ (100 - 91 ^ 0x1b9)], new MenuBuilder5(this)));
        Game.popupMenu.setItems(items, 482 - 482);
    }

    // XOR-decodes a packed table of length-prefixed strings into out, starting at outIndex
    private static void decodeStringTable(String in, int keyMix, String[] out, int outIndex) {
        char[] chars = in.toCharArray();
        for (int i = 981 - 981; i < chars.length; i++) {
            int mask;
            // Masks repeat every 7 characters; the decoded chars are then read as a length char
            // followed by the text, e.g. 1,'a' yields "a".
            switch (i % (580 - 101 ^ 0x1d8)) {
                case 0:
                    mask = 58826 - 701;
                    break;
                case 1:
                    mask = 0x26 ^ 0xbba6;
                    break;
                case 2:
                    mask = 0x2ab ^ 0x7581;
                    break;
                case 3:
                    mask = 25557 - 505;
                    break;
                case 4:
                    mask = 0x269 ^ 0x1a89;
                    break;
                case 5:
                    mask = 10940 - 681;
                    break;
                default:
                    mask = 44639 - 174;
                    break;
            }
            chars[i] ^= keyMix ^ mask;
        }
        int idx = 0x304 ^ 0x304;
        int slot = outIndex;
        while (idx < chars.length) {
            char len = chars[idx++];
            out[slot] = new String(chars, idx, len).intern();
            idx += len;
            slot++;
        }
    }
}
