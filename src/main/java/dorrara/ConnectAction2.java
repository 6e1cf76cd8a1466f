/*
 * Task run from a connection prompt: it compares the host with the first table string and either
 * connects at once or asks for confirmation first. The string table is filled once in the static
 * block, by decodeNames and then Blank.fill, before any run2 call reads it. On confirmation a
 * RunMessageAction carrying the host takes over, and on refusal a ClearDialogAction closes the
 * dialog.
 */
package dorrara;

public final class ConnectAction2 implements Task {
    private GameCanvas2 panel;
    private final String host;
    private final String address;
    private static final String[] strings;
    static {
        // The table size evaluates to 2, and decoding below starts at slot 0: slot 0 is compared
        // with the host, and slot 1 is the text given to showConfirm.
        strings = new String[0x3bc ^ 0x350 ^ 347 - 109];
        decodeNames("", 10118 - 916 - (0x15b ^ 0x13d) ^ (72 - 8 ^ 0x58), strings, 1365 - 758 ^ (0x23f ^ 0x60));
        Blank.fill(strings);
        int seed = (0x1b9 ^ 0x6275) << (0x12b ^ 0x13b) | 24321 - 191 ^ 0x11;
    }

    public ConnectAction2(GameCanvas2 panel, String host, String address) {
        this.panel = panel;
        this.host = host;
        this.address = address;
    }

    public final void run2() {
        // A host other than strings[0] needs the user's confirmation, while an equal one connects
        // straight to the address; host must not be null.
        if (!host.equals(strings[0x92 ^ 0x1f8 ^ (0x216 ^ 0x37c)])) {
            Game.showConfirm(strings[1275 - 923 - (799 - 448)], new RunMessageAction(this, host), new ClearDialogAction(this));
        } else {
            panel.connectTo(address);
        }
    }

    // XOR-decodes a packed table of length-prefixed strings into out, starting at slot
    private static void decodeNames(String in, int xor, String[] out, int slot) {
        char[] chars = in.toCharArray();
        for (int idx = 148 - 148; idx < chars.length; idx++) {
            int key;
            // Keys repeat every 7 characters, so characters 0, 7 and 14 share one; each character
            // is XORed with both the per-call xor value and its cycle key.
            switch (idx % (931 - 924)) {
                case 0:
                    key = 0x8b ^ 0x6467;
                    break;
                case 1:
                    key = 0x3b8 ^ 0x74ea;
                    break;
                case 2:
                    key = 0xc8 ^ 0xdc3a;
                    break;
                case 3:
                    key = 30000 - 726;
                    break;
                case 4:
                    key = 13612 - 604;
                    break;
                case 5:
                    key = 33456 - 76;
                    break;
                default:
                    key = 0x1e2 ^ 0x111;
                    break;
            }
            chars[idx] ^= xor ^ key;
        }
        int p = 710 - 710;
        int out2 = slot;
        while (p < chars.length) {
            // Each entry is one length char followed by that many chars, e.g. 2,'h','i',1,'x'
            // yields "hi" then "x"; a length running past the end throws, and out needs a slot for
            // every entry.
            char len = chars[p++];
            out[out2] = new String(chars, p, len).intern();
            p += len;
            out2++;
        }
    }
}
