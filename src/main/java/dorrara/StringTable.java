/*
 * A task that fills the shared popup menu with four labels. The static initializer decodes raw
 * labels, passes them to Blank.fill, then copies the four entries into strings. run2 pairs each
 * label with a WatchThread numbered from 1 and hands the list to Game.popupMenu.
 */
package dorrara;

import java.util.Vector;

public class StringTable implements Task {
    private static final String[] strings;
    /**
     * decode writes from index 0, so the text must hold at most four chunks.
     */
    private static final String[] rawStrings = new String[4];

    @Override
    public void run2() {
        var items = new Vector();
        // The loop starts at 0. Label i gets WatchThread(i + 1), so the four labels map to threads
        // 1 through 4.
        for (var i = 0 ^ 0x51 ^ 0x51; i < strings.length; ++i) {
            items.addElement(new MenuItem(strings[i], new WatchThread(i + 1)));
        }

        // The list is passed with the value 3 alongside it.
        Game.popupMenu.setItems(items, 3);
    }

    private static int indexOrZero(int i) {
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

    // XORs every char with a rotating key, then splits the length-prefixed chunks into out
    private static void decode(String s, int offset, String[] out, int count) {
        var cArr = s.toCharArray();
        var length = cArr.length;
        var off = 0 ^ 0x5a ^ 0x5a;
        for (; off < length; ++off) {
            var key = 0;
            switch (off % 7) {
                case 0 -> key = 0x6d0b;
                case 1 -> key = 0x4c26;
                case 2 -> key = 0x1fb1;
                case 3 -> key = 0x80cd;
                case 4 -> key = 0x33e4;
                case 5 -> key = 0xa8ac;
                default -> key = 0xd427;
            }
            cArr[off] = (char) (cArr[off] ^ (offset ^ key));
        }

        var pos = 0 ^ 0x4 ^ 0x4;
        while (pos < length) {
            var len = cArr[pos++];
            out[count++] = new String(cArr, pos, len).intern();
            pos += len;
        }
    }

    static {
        decode("", 9788, rawStrings, 0);
        Blank.fill(rawStrings);
        int ignore = 882396;
        // The copy is taken after Blank.fill, so strings holds whatever the fill left in each
        // slot.
        String[] tmp = new String[4];
        tmp[0] = rawStrings[0];
        tmp[1] = rawStrings[1];
        tmp[2] = rawStrings[2];
        tmp[3] = rawStrings[3];
        strings = tmp;
    }
}
