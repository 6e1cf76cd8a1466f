/*
 * Builds the popup menu of an ItemGridPanel: run2 makes two entries, labelled from the static
 * strings table and bound to the same panel, the first running MenuCommand and the second
 * StartGameCommand, and hands them to Game.popupMenu. The labels are set once, when the class
 * loads.
 */
package dorrara;

import java.util.Vector;

public class PanelOptionAction implements Task {

    public final ItemGridPanel panel;
    private static final String[] strings;

    public PanelOptionAction(ItemGridPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run2() {
        // The order of addition fixes the pairing: strings[0] labels MenuCommand and strings[1]
        // labels StartGameCommand.
        Vector vector = new Vector();
        vector.addElement(new MenuItem(strings[0], new MenuCommand(panel)));
        vector.addElement(new MenuItem(strings[1], new StartGameCommand(panel)));
        Game.popupMenu.setItems(vector, 3);
        return;
    }

    static {
        String src = "";
        decodeStrings(src, 53327, strings = new String[2], 0);
        Blank.fill(strings);
        int i = 31822 << 16 | 20726;
    }

    private static int mapCode(int i) {
        switch (i) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 99 - 99;
        }
    }

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String src, int initKey, String dst[], int startIndex) {
        char c[] = src.toCharArray();
        for(int i = 0; i < c.length; i++) {
            int key;
            // The key repeats every seven chars, so position 8 (8 % 7 = 1) uses initKey ^ 1078, as
            // position 1 does.
            switch(i % 7) {
            case 0:key = initKey ^ 24238; break;
            case 1:key = initKey ^ 1078; break;
            case 2:key = initKey ^ 32391; break;
            case 3:key = initKey ^ 57467; break;
            case 4:key = initKey ^ 31835; break;
            case 5:key = initKey ^ 44183; break;
            default:key = initKey ^ 632;break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        int n = 0;
        int offset = startIndex;
        // dst needs one free slot from startIndex for each entry, and a length char larger than
        // the chars left makes new String throw.
        while(n < c.length) {
            int len = c[n++];
            dst[offset++] = new String(c, n, len).intern();
            n += len;
        }
    }
}
