/*
 * Task that checks how many entries the GameState model holds before offering to clear them. With
 * fewer than 3 entries it shows a message; otherwise it asks for confirmation and passes a
 * ClearQueueAction along with the prompt. Its three text parts come from a static table decoded at
 * class load.
 */
package dorrara;

public final class RecordChecker implements Task {
    public final GameState model;
    private static final String[] strings = new String[3];

    static {
        decodeStrings("", 34522, strings, 0);
        Blank.fill(strings);
        int i = 2254 << 16 | 14238;
    }

    public RecordChecker(GameState model) {
        this.model = model;
    }

    public final void run2() {
        // For example, 2 entries take the message branch, while 3 or more take the confirmation
        // branch.
        if(this.model.entries.size() < 3) {
            Game.showMessage(strings[0]);
        } else {
            // The prompt places the formatted number between strings[1] and strings[2], and the
            // number passed is 0 in every case.
            Game.showConfirm(strings[1] + Game.formatNumber(0L) + strings[2], new ClearQueueAction(this));
        }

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
     * Chars are XORed with key and a mask chosen by position modulo 7, then read as
     * length-prefixed entries into out starting at offset.
     */
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();

        for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 26228;
                break;
            case 1:
                mask = 18378;
                break;
            case 2:
                mask = 56006;
                break;
            case 3:
                mask = 42836;
                break;
            case 4:
                mask = 1863;
                break;
            case 5:
                mask = 53012;
                break;
            default:
                mask = 26293;
                break;
            }

            chars[pos] ^= key ^ mask;
        }

        // Each entry is a length char followed by that many chars.
        int pos = 0;

        for(int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos++];
            out[slot] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
