/*
 * Removes one item from a game screen's item list after sending the item's uid. run2 sends the uid
 * through PacketSender, shows a decoded message and then deletes the entry at the index captured
 * at construction. Class initialization guarantees the static initializer has decoded that message
 * before any run2 call.
 */
package dorrara;

public final class RemoveItemAction2 implements Task {
    private GameState screen;
    private final GameItem element;
    /**
     * The index is fixed when the action is created; if screen.items changes before run2, a
     * different item is removed, or an index past the end throws ArrayIndexOutOfBoundsException.
     */
    private final int index;
    private static final String[] strings = new String[1];
    static {
        decodeStrings3("", 896 - 426 ^ 0x75 ^ (44134 - 338 ^ 0x11b), strings,
                (767 - 248 ^ 0x104) - (657 - 178 ^ 0xcc) ^ (0x34 ^ 0x1c4));
        Blank.fill(strings);
        int _int = (0x55 ^ 0x95e) << (0x23f ^ 0x22f) | 14620 - 327 ^ 0x1e2;
    }
    public RemoveItemAction2(GameState screen, GameItem item, int index) {
        this.screen = screen;
        this.element = item;
        this.index = index;
    }
    public final void run2() {
        // The packet goes out before the local list is changed, so a failure in removeElementAt
        // leaves the uid already sent.
        PacketSender.getInstance().sendByteClose(element.uid);
        // 915 - 915 is 0, the only slot in strings.
        Game.showMessage(strings[915 - 915], true);
        screen.items.removeElementAt(index);
    }
    /**
     * Returns 1 through 5 unchanged (295 ^ 293 is 2) and 0 for any other input.
     */
    private static int pickValue3(int choice) {
        switch(choice) {
            case 1 :
                return 1;
            case 2 :
                return 295 ^ 293;
            case 3 :
                return 3;
            case 4 :
                return 4;
            case 5 :
                return 5;
            default:
                return 0;
        }
    }

    // XOR-decodes the buffer, then splits it into length-prefixed strings
    private static void decodeStrings3(String in, int seed, String[] outInterned, int count) {
        char[] buf = in.toCharArray();
        for (int i = 234 - 234; i < buf.length; i++) {
            int k;
            switch (i % 7) {
                case 0 :
                    k = 0x3e8 ^ 0x9266;
                    break;
                case 1 :
                    k = 13951 - 40;
                    break;
                case 2 :
                    k = 0x2e ^ 0xb75d;
                    break;
                case 3 :
                    k = 35082 - 65;
                    break;
                case 4 :
                    k = 49164 - 307 ^ 0x49;
                    break;
                case 5 :
                    k = 0x324 ^ 0x2050;
                    break;
                default:
                    k = 62984 - 255 ^ 0x25;
            }
            buf[i] ^= seed ^ k;
        }
        // The chain of subtractions comes to 0 (627 - 111 - 244 - 200 - 72), so parsing starts at
        // the first char.
        int p = 627 - 111 - 244 - 200 - 72;
        int out = count;
        while (p < buf.length) {
            int n = buf[p++];
            outInterned[out++] = new String(buf, p, n).intern();
            p += n;
        }
    }

}
