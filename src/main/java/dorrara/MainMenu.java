/*
 * Builds a popup menu of up to two entries for a CarouselScreen host, taking the labels from a
 * static string table that is unpacked when the class loads. run2() replaces the items of
 * Game.popupMenu, and each entry's action task is given this instance.
 */
package dorrara;

import java.util.Vector;

public final class MainMenu implements Task {

    public final CarouselScreen host;
    private static final String[] strings = new String[2];

    static {
        // The offset argument evaluates to 0, so entries fill strings from index 0 onward.
        decodeStrings(
                "",
                (0x2eb ^ 0x36c0) - (364 - 26) ^ 879 - 751,
                strings,
                1650 - 935 - (1377 - 439 ^ 0x161));
        Blank.fill(strings);
        int i = 29846 << 16 | 23690;
    }

    public MainMenu(CarouselScreen host) {
        this.host = host;
    }

    public final void run2() {
        Vector items = new Vector();
        // The first entry is added only when the host's selected index is non-zero; its label
        // index evaluates to 0 and the second entry's to 1.
        if (CarouselScreen.getSelectedIndex(this.host) != 0)
            items.addElement(
                    new MenuItem(strings[(0x4c ^ 0x251) - (0x18a ^ 0x129) ^ 871 - 493], new QueueTrimTask(this)));
        items.addElement(new MenuItem(strings[1335 - 790 - (664 - 520) ^ 441 - 41], new DispatchAction3(this)));
        Game.popupMenu.setItems(items, 129 ^ 129);
    }

    private static int selectConstant(int index) {
        switch (index) {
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

    // Unmasks the encoded table and splits it into length-prefixed strings.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();

        int mask;
        int pos;
        for (pos = 683 - 683; pos < chars.length; ++pos) {
            // The modulus is 7, so position 9 uses the case 2 mask; every mask is a fixed constant
            // XORed with key.
            switch (pos % (5 + (32 - 30))) {
                case 0:
                    mask = 10462 ^ key;
                    break;
                case 1:
                    mask = 52514 ^ key;
                    break;
                case 2:
                    mask = 38226 ^ key;
                    break;
                case 3:
                    mask = 24672 ^ key;
                    break;
                case 4:
                    mask = 55117 ^ key;
                    break;
                case 5:
                    mask = 8021 ^ key;
                    break;
                default:
                    mask = 39703 ^ key;
            }

            chars[pos] ^= mask;
        }

        pos = 917 - 917;

        for (int index = offset; pos < chars.length; ++index) {
            char length = chars[pos++];
            out[index] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
