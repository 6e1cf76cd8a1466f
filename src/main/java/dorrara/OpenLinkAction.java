/*
 * Task that sets both static text fields of PacketSender2 to strings[0] and then shows a confirm
 * dialog with strings[1], passing it a new PacketSender2 built on the owning ItemGridPanel. The
 * strings table is filled once by the static initializer before any run. The class itself is not
 * final, but run2 is, so a subclass cannot change what it does.
 */
package dorrara;

public class OpenLinkAction implements Task {

    public OpenLinkAction(ItemGridPanel panel) {
        owner = panel;
    }

    @Override
    public final void run2() {
        // Both statics are assigned before the dialog is shown, so anything that reads them after
        // this point sees strings[0].
        PacketSender2.lastMessage = strings[0];
        PacketSender2.statusText = strings[0];
        Game.showConfirm(strings[1], new PacketSender2(owner));
    }

    public final ItemGridPanel owner;
    private static final String[] strings = new String[2];

    static {
        // Class-load setup: decode fills strings from index 0, then Blank.fill is applied to that
        // array.
        decode("", 54190, strings, 0);
        Blank.fill(strings);
        int seed = 25703 << 16 | 15841;
    }

    private static int constantFor(int i) {
        switch (i) {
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

    // Unpacks length-prefixed strings from the masked data into target, starting at offset.
    private static void decode(String data, int key, String[] target, int offset) {
        // Each char is XORed with key ^ a mask picked by pos % 7, so positions 0, 7, 14 share one
        // mask; the demasked buffer is then cut into records.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xEE94;
                    break;
                case 1:
                    mask = 15671;
                    break;
                case 2:
                    mask = 504;
                    break;
                case 3:
                    mask = 2607;
                    break;
                case 4:
                    mask = 62109;
                    break;
                case 5:
                    mask = 0xC68C;
                    break;
                default:
                    mask = 20642;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // The length char counts only the text after it: a length of 5 uses six chars, and
            // index moves on by one per record, so target needs a slot for each record from offset
            // on.
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

}
