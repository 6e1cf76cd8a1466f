/*
 * When run, this task stores two decoded texts in static fields of PacketSender2, then calls
 * Game.showConfirm with a third text and a new PacketSender2 bound to the owning panel. The three
 * texts come from a table that the static initializer fills once through decode.
 */
package dorrara;

public class StartGameCommand implements Task {
    public final ItemGridPanel owner;

    private static final String[] strings;

    /**
     * Uses the same XOR scheme with its own seven masks, splitting the result into length-led
     * entries written from offset.
     */
    private static void decode(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            char value = chars[pos];
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 20351;
                    break;
                case 1:
                    mask = 995;
                    break;
                case 2:
                    mask = 63937;
                    break;
                case 3:
                    mask = 24775;
                    break;
                case 4:
                    mask = 62196;
                    break;
                case 5:
                    mask = 27711;
                    break;
                default:
                    mask = 6732;
            }

            chars[pos] = (char)(value ^ key ^ mask);
        }

        // each entry is a length character followed by that many characters
        int pos = 0;
        int index = offset;

        while (pos < chars.length) {
            int length = chars[pos];
            out[index++] = (new String(chars, pos + 1, length)).intern();
            pos += 1 + length;
        }

    }

    public StartGameCommand(ItemGridPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run2() {
        // Both statics are set before the PacketSender2 is built and the confirm is shown, so
        // later readers see this command's texts; the fields are shared by every instance.
        PacketSender2.lastMessage = strings[0];
        PacketSender2.statusText = strings[1];
        Game.showConfirm(strings[2], new PacketSender2(this.owner));
    }

    static {
        // Three slots, one for each index that run2 reads.
        String[] decoded = new String[3];
        decode("", 21117, decoded, 0);
        Blank.fill(decoded);
        int ignored = 0x765F10DB;
        strings = decoded;
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                // Subtraction binds tighter than XOR, so this is (836 - 836) ^ 2, which is 0 ^ 2,
                // and case 2 returns 2.
                return 836 - 836 ^ 2;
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
}
