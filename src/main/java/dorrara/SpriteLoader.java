/*
 * A Task bound to an ItemGridPanel. Running it puts two table strings in PacketSender2's static
 * lastMessage and statusText. It then has Game show a confirmation with the third string and a new
 * PacketSender2 for the same host. The static initializer fills the three-entry table when the
 * class is initialized, before any run2 call.
 */
package dorrara;

public class SpriteLoader implements Task
{
    public final ItemGridPanel host;

    private static final String[] strings = new String[3];

    // Unpacks the XOR-masked string table: each entry is a length char followed by its characters.
    private static void decode(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        // Each char is XORed with the key and with this class's own mask for its position modulo
        // 7.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xaf79;
                    break;
                case 1:
                    mask = 0x4efd;
                    break;
                case 2:
                    mask = 12087;
                    break;
                case 3:
                    mask = 0x6833;
                    break;
                case 4:
                    mask = 44033;
                    break;
                case 5:
                    mask = 32022;
                    break;
                default:
                    mask = 62651;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // Entries are length-prefixed and land at indices from start; an empty input writes
        // nothing before Blank.fill runs.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    static {
        decode("", 23131, strings, 0);
        Blank.fill(strings);
        int i = 0x4d44 << 16 | 0x2f64;
    }

    @Override
    public final void run2()
    {
        // Both statics are set first, so they already hold these strings when showConfirm receives
        // the new PacketSender2.
        PacketSender2.lastMessage = strings[0];
        PacketSender2.statusText = strings[1];
        Game.showConfirm(strings[2], new PacketSender2(host));
    }

    /**
     * Returns 1 to 5 unchanged; 0, negatives and values above 5 all give 0.
     */
    private static int mapArg(int arg) {
        switch (arg) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
        return 0;
    }

    /**
     * run2 passes this host to each PacketSender2 it creates.
     */
    public SpriteLoader(ItemGridPanel host) {
        this.host = host;
    }
}
