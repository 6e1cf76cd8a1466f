/*
 * Task that shows one fixed message through Game.showMessage. The text is the single entry of a
 * table filled at class load, and the PacketHandler passed to the constructor is ignored.
 */
package dorrara;

public final class ShowMessageTask implements Task {
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 59311, strings, 0);
        Blank.fill(strings);
        int i = 11223 << 16 | 26909;
    }

    public ShowMessageTask(PacketHandler host) {
    }

    public final void run2() {
        Game.showMessage(strings[0]);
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
     * The XOR mask cycles every seven chars and is combined with key, so the same key gives the
     * same mask at positions 0, 7, 14 and so on.
     */
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();

        for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 28764;
                break;
            case 1:
                mask = 23520;
                break;
            case 2:
                mask = 24292;
                break;
            case 3:
                mask = 18571;
                break;
            case 4:
                mask = 46026;
                break;
            case 5:
                mask = 16566;
                break;
            default:
                mask = 56482;
                break;
            }

            chars[pos] ^= key ^ mask;
        }

        // Each entry is a length char followed by that many chars.
        int pos = 0;

        // Each entry starts with a length char followed by that many chars. With a one-slot table,
        // a second entry would write past the end of out.
        for(int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos++];
            out[slot] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
