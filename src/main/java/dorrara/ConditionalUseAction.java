/*
 * Task that either shows a message or sends the record's count and flags through PacketSender. The
 * message is shown only when the record's flags are zero and the player's hp or energy is above
 * -1. Otherwise the packet is sent. The message text is the single entry of actionStrings, filled
 * once when the class loads.
 */
package dorrara;

public final class ConditionalUseAction implements Task {
    private final ItemRecord record;

    /**
     * The menu argument is not kept; only the record is used later.
     */
    public ConditionalUseAction(ItemListScreen2 menu, ItemRecord request) {
        this.record = request;
    }

    public final void run2() {
        // Example: flags 0 and hp 0 shows the message; flags 3 always sends; flags 0 with both hp
        // and energy at -1 or below also sends.
        if ((Game.world.player.hp > -1 || Game.world.player.energy > -1) && this.record.flags == 0) {
            Game.showMessage(actionStrings[0]);
        } else {
            PacketSender.getInstance().sendShortByteOrder(this.record.count, this.record.flags);
        }
    }

    private static int codeForCondition(int value) {
        switch(value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    private static final String[] actionStrings = new String[1];

    static {
        // Unpacks into slot 0 before Blank.fill is applied to the array.
        decodeStrings("", 53050, actionStrings, 0);
        Blank.fill(actionStrings);
        int i = 0x31a52972;
    }

    // unpacks length-prefixed strings from the xor-masked text into out, starting at start
    private static void decodeStrings(String text, int key, String[] out, int start) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            // Each char is XORed with one of seven masks chosen by its position mod 7, each
            // combined with key, so the mask pattern repeats every seven chars.
            switch (i % 7) {
                case 0: chars[i] ^= (49587 ^ key); break;
                case 1: chars[i] ^= (54634 ^ key); break;
                case 2: chars[i] ^= (29304 ^ key); break;
                case 3: chars[i] ^= (28597 ^ key); break;
                case 4: chars[i] ^= (64197 ^ key); break;
                case 5: chars[i] ^= (57301 ^ key); break;
                default: chars[i] ^= (32864 ^ key); break;
            }
            i++;
        }

        int end = 0;
        int pos = start;

        // After unmasking, each string is one length char followed by that many chars; out needs a
        // free slot for every string from start onward.
        while (end < chars.length) {
            int len = chars[end++];
            out[pos++] = (new String(chars, end, len)).intern();
            end += len;
        }

    }
}
