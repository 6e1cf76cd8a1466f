/*
 * Task that sends item.uid and count through PacketSender.sendIntPairs, with 0 in the first and
 * last argument slots, and then shows strings[0]. The item and count are fixed when the action is
 * built, so every run sends the same values. The owner argument is not stored. The static block
 * decodes strings once, when the class loads, before any run2 call.
 */
package dorrara;

public final class ItemUseAction2 implements Task {
    private final GameItem item;
    private final int count;
    private static final String[] strings = new String[1];

    static {
        // Fills slot 0 of strings before Blank.fill gets the array, so run2 can read strings[0].
        decodeStrings("", 64256, strings, 0);
        Blank.fill(strings);
        int marker = 19741 << 16 | 22175;
    }

    public ItemUseAction2(AmountInputAction owner, GameItem item, int count) {
        this.item = item;
        this.count = count;
    }

    public final void run2() {
        PacketSender.getInstance().sendIntPairs(0, this.item.uid, this.count, 0);
        Game.showMessage(strings[0]);
    }

    /**
     * Gives back 1 through 5 as they are and 0 for all other inputs. For example, 5 gives 5 and 6
     * gives 0.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with key ^ mask, where the mask is chosen by i % 7. Index 10 takes
        // the case-3 mask and index 21 wraps to case 0.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 57296;
                    break;
                case 1:
                    mask = 3804;
                    break;
                case 2:
                    mask = 25619;
                    break;
                case 3:
                    mask = 56102;
                    break;
                case 4:
                    mask = 21776;
                    break;
                case 5:
                    mask = 32836;
                    break;
                default:
                    mask = 21205;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Reads a length char, interns that many following chars into the next slot and moves past
        // them. An input with no chars leaves out unchanged.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
