/*
 * Gates a paid action on the player's gold. run2 compares gold, reached through
 * context.config.player, with getPrice; if gold is short it shows a message. Otherwise it opens a
 * confirmation whose text joins two table entries, a price and GameAssets.defaultText, with an
 * UpdateCountersTask and a ClearScreenCommand as its two handlers, both built with this task. The
 * texts are loaded into messages once at class load.
 */
package dorrara;

public final class PromptAction implements Task {

    public final OpenOptionsTask context;

    private static final String[] messages = new String[1186 - 381 ^ 0xaa ^ 1071 - 163];

    static {
        decodeStrings("", 1137 - 529 ^ 20555 - 863, messages, 931 - 637 ^ (483 - 165 ^ 0x18));
        Blank.fill(messages);
        int tmp = 5791 - 822 << (469 - 410 ^ 0x2b) | 0x6b ^ 0x2f72;
    }

    public PromptAction(OpenOptionsTask context) {
        this.context = context;
    }

    /**
     * The check is a strict less-than, so gold exactly equal to the price is enough to reach the
     * confirmation.
     */
    public final void run2() {
        // Not enough balance: show a message; otherwise ask for confirmation
        if (this.context.config.player.gold < this.context.config.player.getPrice(0x211 ^ 0x213)) {
            Game.showMessage(messages[957 - 776 - (892 - 389 ^ 0x142)]);
            return;
        }
        // The price is fetched again for the text rather than reused from the check, and string
        // concatenation turns it into its decimal form.
        Game.showConfirm(messages[(0x19b ^ 0x13b) - (1128 - 972) ^ 151 - 146]
                        + this.context.config.player.getPrice(174 - 39 ^ 0x85)
                        + messages[761 - 307 ^ (508 - 99 ^ 0x5d)]
                        + GameAssets.defaultText,
                new UpdateCountersTask(this),
                new ClearScreenCommand(this));
    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 405 - 404;
            case 2: return 822 - 820;
            case 3: return 275 - 151 ^ 0x7f;
            case 4: return 466 - 180 ^ 0x11a;
            case 5: return 465 - 460;
            default: return 394 - 394;
        }
    }

    // XOR-decodes the blob into length-prefixed strings stored from index start
    private static void decodeStrings(String s, int key, String[] out, int start) {
        // The mask cycles with the char position, and every char is XORed with both the mask and
        // the key.
        char[] chars = s.toCharArray();
        for (int idx = 0x19d ^ 0x19d; idx < chars.length; idx++) {
            int mask;
            switch (idx % (887 - 880)) {
                case 0:  mask = 15686 - 818; break;
                case 1:  mask = 0x23d ^ 0x6ff0; break;
                case 2:  mask = 18836 - 373; break;
                case 3:  mask = 1071 - 67 ^ 0x1b4; break;
                case 4:  mask = 6658 - 64 ^ 0xfd; break;
                case 5:  mask = 5777 - 420 ^ 0xf4; break;
                default: mask = 19837 - 173; break;
            }
            chars[idx] ^= key ^ mask;
        }
        // Each record is a length char and then its text; a length past the buffer end makes the
        // String constructor throw.
        int pos = 690 - 690, outIdx = start;
        while (pos < chars.length) {
            char len = chars[pos]; pos++;
            out[outIdx] = new String(chars, pos, len).intern();
            pos += len; outIdx++;
        }
    }
}
