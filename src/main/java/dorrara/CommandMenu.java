/*
 * Builds a two-entry popup menu when run. The first entry is the menu item handed to the
 * constructor. The second takes its label from a class string table and its action from an
 * ActionRunner that wraps this task. The static initializer fills the table once with
 * decodeStrings and then passes it to Blank.fill, before any instance exists.
 */
package dorrara;

import java.util.Vector;

public final class CommandMenu implements Task {
    private final MenuItem command;

    /**
     * Sized 1 and filled from index 0; run2 reads its only entry.
     */
    private static final String[] strings;

    static {
        // The array size evaluates to 1 and the start index to 0.
        decodeStrings("", (0x116 ^ 0x2320) - (0x1e5 ^ 0x191),
                strings = new String[(596 - 220 ^ 0x7d) - (600 - 323 ^ 0x11)],
                (618 - 235 ^ 0x55) - (688 - 329 ^ 0x186) ^ 160 - 87);
        Blank.fill(strings);
        int seed = (9003 - 277 ^ 0x1ae) << (336 - 195 ^ 0x9d) | 0xe0 ^ 0x4fd0;
    }

    /**
     * Only onPageChange is kept; run2 puts it first in the popup.
     */
    public CommandMenu(LoginScreen screen, MenuItem onPageChange) {
        this.command = onPageChange;
    }

    /**
     * Builds a new Vector on every call, with the stored item first and the ActionRunner entry
     * second.
     */
    public final void run2() {
        Vector items = new Vector();
        items.addElement(this.command);
        // The index evaluates to 0, and the ActionRunner is given this task.
        items.addElement(new MenuItem(strings[235 - 125 ^ 0x1a ^ (316 - 294 ^ 0x62)],
                new ActionRunner(this)));
        // The second argument evaluates to 0.
        Game.popupMenu.setItems(items, 529 - 251 ^ 0x116);
    }

    /**
     * Returns inputs 1 to 5 unchanged and 0 for any other value, including negatives.
     */
    private static int lookupCount(int vector) {
        switch (vector) {
            case 1:
                return 0x253 ^ 0x252;
            case 2:
                return 0x33a ^ 0x338;
            case 3:
                return 0x3c3 ^ 0x3c0;
            case 4:
                return 0x372 ^ 0x376;
            case 5:
                return 836 - 831;
            default:
                return 0x246 ^ 0x246;
        }
    }

    // XORs the packed table with a rotating key, then splits it into length-prefixed strings
    private static void decodeStrings(String encoded, int segmentCount, String[] target, int startIndex) {
        int keyMask;
        char[] chars = encoded.toCharArray();

        // The key cycles through seven values by i % 7, so char 7 reuses char 0's key, and
        // segmentCount is folded into every key.
        for (int i = 322 - 322; i < chars.length; i++) {
            switch (i % (378 - 371)) {
                case 0:
                    keyMask = 21277 - 450;
                    break;
                case 1:
                    keyMask = 14646 - 162;
                    break;
                case 2:
                    keyMask = 33131 - 259 ^ 0x1a1;
                    break;
                case 3:
                    keyMask = 0x284 ^ 0xfbe3;
                    break;
                case 4:
                    keyMask = 18533 - 133 ^ 0x12c;
                    break;
                case 5:
                    keyMask = 20271 - 772;
                    break;
                default:
                    keyMask = 42074 - 40 ^ 0x1b8;
            }

            chars[i] ^= segmentCount ^ keyMask;
        }

        int ptr = 0x175 ^ 0x175;
        int out = startIndex;

        while (ptr < chars.length) {
            // Each segment is one length char followed by that many chars: a decoded run
            // [3,a,b,c,2,d,e] gives "abc" in target[startIndex] and "de" in the next slot.
            char segLen = chars[ptr++];
            // A length that runs past the end makes the String constructor throw
            // IndexOutOfBoundsException, and intern() lets equal entries share one instance.
            target[out++] = new String(chars, ptr, segLen).intern();
            ptr += segLen;
        }
    }
}
