/*
 * When run, opens a two-choice request through GameMidlet. The request uses the stored title and a
 * message built by putting a fixed prefix string in front of the stored text. Its two callbacks
 * are a LaunchAction and a MessageCommand, each constructed with this task. Title and message are
 * fixed at construction, so every run shows the same prompt.
 */
package dorrara;

import game.GameMidlet;

public final class ConfirmAction3
implements Task {

    private final String title;
    private final String message;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 45632, strings, 0);
        Blank.fill(strings);
        int i = 3538 << 16 | 29801;
    }

    /**
     * Stores title and message. The prompt text itself is built afresh on each run from these
     * values.
     */
    public ConfirmAction3(GameCanvas gameCanvas, String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run2() {
        // The message is strings[0] followed directly by this.message, with no separator added
        // here. A null message appends the text null, as StringBuffer does.
        GameMidlet.startRequest2(this.title, new StringBuffer(strings[0]).append(this.message).toString(), new LaunchAction(this), new MessageCommand(this));
    }

    /**
     * Returns 1 through 5 as given and every other value as 0, e.g. -1 gives 0.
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

    /**
     * XORs every char with key ^ mask, with the mask chosen by position mod 7 from seven
     * constants. It then splits the chars into length-prefixed entries and interns each into out,
     * starting at offset.
     */
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 42826;
                    break;
                case 1:
                    mask = 21527;
                    break;
                case 2:
                    mask = 22073;
                    break;
                case 3:
                    mask = 63174;
                    break;
                case 4:
                    mask = 63768;
                    break;
                case 5:
                    mask = 6731;
                    break;
                default:
                    mask = 3143;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
