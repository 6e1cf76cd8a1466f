/*
 * Task that hides the screen's description and replaces the shared popup menu with two entries: a
 * ShowCellAction and a SelectItemAction3. Each action is given this task, so it can reach the
 * MenuScreen2 through the public screen field.
 */
package dorrara;

import java.util.Vector;

public final class MenuSetup implements Task {
    public final MenuScreen2 screen;

    public MenuSetup(MenuScreen2 screen) {
        this.screen = screen;
    }

    public final void run2() {
        this.screen.descriptionShown = false;
        Vector items = new Vector();
        items.addElement(new MenuItem(strings[0], new ShowCellAction(this)));
        items.addElement(new MenuItem(strings[1], new SelectItemAction3(this)));
        Game.popupMenu.setItems(items, 0);
    }

    private static final String[] strings = new String[2];

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int key = 2023;
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0: mask = 54735; break;
                case 1: mask = 9566; break;
                case 2: mask = 27299; break;
                case 3: mask = 51240; break;
                case 4: mask = 2698; break;
                case 5: mask = 45408; break;
                default: mask = 15284; break;
            }
            // Each char is XORed with the key and one of seven masks, picked by its index mod 7.
            chars[j] ^= key ^ mask;
        }
        // Each entry is stored as a length char followed by its characters.
        int offset = 0;
        int index = 0;
        // Each entry is read as a length char followed by that many chars, stored in order into
        // strings.
        while (offset < chars.length) {
            int len = chars[offset];
            offset++;
            String result = new String(chars, offset, len).intern();
            strings[index] = result;
            offset += len;
            index++;
        }
        Blank.fill(strings);
    }
}
