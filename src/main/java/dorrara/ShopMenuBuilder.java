/*
 * Task that fills the shared popup menu with five shop entries, then passes 2 to setItems as the
 * second argument. Each entry pairs a label with an action entry numbered 1 to 5 in order. Labels
 * come from a static table that the initializer fills by unmasking packed text and splitting it
 * into length-prefixed entries.
 */
package dorrara;

import java.util.Vector;

public final class ShopMenuBuilder implements Task {

    public ShopMenuBuilder() {
    }

    @Override
    public final void run2() {
        // A fresh Vector is built on every run, so nothing carries over between calls.
        Vector vector = new Vector();
        // Across the five entries, the action ids work out to 1, 2, 3, 4 and 5, matching insertion
        // order.
        vector.addElement(new MenuItem(labels[317 - 231 ^ 0x108 ^ 464 - 114], new ActionEntry(181 - 45 ^ 0x89, labels[(0x23a ^ 2) - (816 - 411 ^ 0x13e) ^ (0x16 ^ 0x19a)])));
        vector.addElement(new MenuItem(labels[(0x32a ^ 0x1ea) - (1046 - 344)], new ActionEntry(0x223 ^ 0x221, labels[0x32b ^ 0x2e6 ^ 886 - 424])));
        vector.addElement(new MenuItem(labels[1310 - 750 - (962 - 320 ^ 0xae)], new ActionEntry(353 - 35 ^ 0x13d, labels[(0x2e7 ^ 0xfc) - (829 - 295)])));
        vector.addElement(new MenuItem(labels[1505 - 535 ^ 1832 - 860], new ActionEntry(0xc ^ 8, labels[437 - 209 ^ 0x8a ^ 791 - 686])));
        vector.addElement(new MenuItem(labels[(0x3c9 ^ 0x248) - (284 - 28 ^ 0x28) ^ 819 - 738], new ActionEntry(0xb4 ^ 0xb1, labels[(0x27c ^ 0x1e7) - (1130 - 639) ^ 840 - 399])));
        // Items are handed over only after all five are added. The second argument evaluates to 2.
        Game.popupMenu.setItems(vector, 0x187 ^ 0x185);
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 880 - 879;
            case 2:
                return 143 - 141;
            case 3:
                return 33 - 30;
            case 4:
                return 0x26 ^ 0x22;
            case 5:
                return 212 - 206 ^ 3;
            default:
                return 868 - 868;
        }
    }

    // Unmasks the packed text, then splits it into length-prefixed entries of out starting at offset.
    private static void decodeStrings(String s, int key, String[] out, int offset) {
        char[] chars = s.toCharArray();
        // The mask repeats every 797 - 790 = 7 chars, with default covering position 6. XOR with
        // key ^ mask is its own inverse, so running the same pass again restores the masked text.
        for (int pos = 918 - 918; pos < chars.length; pos++) {
            int mask;
            switch (pos % (797 - 790)) {
                case 0:
                    mask = 64173 - 38;
                    break;
                case 1:
                    mask = 47854 - 752;
                    break;
                case 2:
                    mask = 31216 - 314 ^ 0x152;
                    break;
                case 3:
                    mask = 0x1c5 ^ 0xe91b;
                    break;
                case 4:
                    mask = 54791 - 272;
                    break;
                case 5:
                    mask = 45104 - 202 ^ 0x45;
                    break;
                default:
                    mask = 0x306 ^ 0x3f28;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // Parsing starts at 0. Each entry is a length char followed by its chars, and a length
        // that runs past the end of the array throws.
        int pos = 413 - 113 ^ 0x12c;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    private static final String labels[] = new String[791 - 14 ^ (0x2f7 ^ 0x1f4)];
    static {
        decodeStrings("", 17516 - 775 - (480 - 116 ^ 0x26) ^ 957 - 550, labels, (1145 - 438 ^ 0x10) - (1440 - 978) ^ 1097 - 836);
        Blank.fill(labels);

        int seed = (0xca ^ 0x7331) << (729 - 422 ^ 0x123) | 27768 - 97 ^ 0x66;
    }
}
