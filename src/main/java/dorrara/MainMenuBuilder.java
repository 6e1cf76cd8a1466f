/*
 * Task that rebuilds the shared popup menu from its decoded strings and then clears the active
 * dialog. The first entry, bound to a StateUpdater, is always added. The second, bound to an
 * AutoAdvanceAction, is added only while Game.inMenu is false. Both actions get this builder,
 * which gives them the MapScreen.
 */
package dorrara;

import java.util.Vector;

public final class MainMenuBuilder implements Task {
    public final MapScreen screen;
    private static final String[] strings = new String[2];

    static {
        String s0 = "";
        char[] c0 = s0.toCharArray();
        int k0 = 39784;

        for (int i = 0; i < c0.length; i++) {
            int m;
            switch (i % 7) {
                case 0: m = 9565; break;
                case 1: m = 19502; break;
                case 2: m = 36516; break;
                case 3: m = 17767; break;
                case 4: m = 38365; break;
                case 5: m = 40840; break;
                default: m = 31292;
            }
            // Each char is XORed with the key and one of seven masks, chosen by index mod 7.
            c0[i] = (char) (c0[i] ^ (k0 ^ m));
        }

        // Each entry is stored as a length char followed by its characters.
        int z0 = 0;
        int z = 0;

        // Splits the decoded chars into length-prefixed entries, filling strings in order.
        while (z0 < c0.length) {
            int len = c0[z0++];
            String result = new String(c0, z0, len).intern();
            strings[z++] = result;
            z0 += len;
        }
        Blank.fill(strings);
    }

    public MainMenuBuilder(MapScreen map) {
        this.screen = map;
    }

    public final void run2() {
        Vector items = new Vector();

        items.addElement(new MenuItem(strings[0], new StateUpdater(this)));

        // Inside the menu the popup has only the single first entry.
        if (!Game.inMenu) {
            items.addElement(new MenuItem(strings[1], new AutoAdvanceAction(this)));
        }

        Game.popupMenu.setItems(items, 3);
        Game.activeDialog = null;
    }
}
