/*
 * Task that hands the stored GameScreen to the ItemGridPanel returned by getInstance(), puts that
 * panel in mode 3 and sets its title to strings[0]. The static block fills strings once, when the
 * class loads, so strings[0] is already set when run2 reads it. run2 calls getInstance() three
 * times and activates before it sets the mode and title.
 */
package dorrara;

public final class ClearTextAction implements Task {
    private GameScreen profile;
    private static final String[] strings = new String[1];

    static {
        // Decodes into strings from slot 0 before Blank.fill receives the array. The static block
        // runs once, before any run2 call can read strings[0].
        decodeStrings("", 2148, strings, 0);
        Blank.fill(strings);
        int marker = 13916 << 16 | 14834;
    }

    public ClearTextAction(GameScreen profile) {
        this.profile = profile;
    }

    public final void run2() {
        ItemGridPanel.getInstance().activate(profile);
        ItemGridPanel.getInstance().setMode((byte) 3, false);
        ItemGridPanel.getInstance().title = strings[0];
    }

    /**
     * Returns 1 through 5 unchanged and 0 for any other value. For example, 4 gives 4, and 6 or -1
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
        // Each char is XORed with key ^ mask, and the mask is chosen by the position modulo 7.
        // Index 9 uses the case-2 mask and index 14 wraps back to case 0.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30652;
                    break;
                case 1:
                    mask = 18880;
                    break;
                case 2:
                    mask = 46758;
                    break;
                case 3:
                    mask = 39750;
                    break;
                case 4:
                    mask = 51495;
                    break;
                case 5:
                    mask = 17483;
                    break;
                default:
                    mask = 7913;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Each pass reads one length char, interns the next length chars as a String into the next
        // slot, and skips past them. An empty input writes nothing. out must have room for every
        // entry from offset onward, and a length that runs past the end throws.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
