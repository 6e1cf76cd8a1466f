/*
 * Builds a popup of zero to two options and hands it to Game.popupMenu. The option labelled
 * STRINGS[0], with a ResetAction, appears only while MenuScreen2.coins is positive. The option
 * labelled STRINGS[1], with a SaveGameAction, needs a non-empty item list and a selectedIndex of
 * at least 0. Both actions are given this task.
 */
package dorrara;

import java.util.Vector;

public final class ShowMenuTask implements Task {
    public final MenuScreen2 menu;
    private final Vector items;
    private static final String[] STRINGS = new String[2];

    public ShowMenuTask(MenuScreen2 screen, Vector iconList) {
        this.menu = screen;
        this.items = iconList;
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    public final void run2() {
        menu.descriptionShown = false;
        Vector opts = new Vector();
        // coins is a long, hence the 0L. At exactly 0 the first option is left out.
        if (MenuScreen2.coins > 0L) {
            opts.addElement(new MenuItem(STRINGS[0], new ResetAction(this)));
        }
        // A negative selectedIndex hides this option even when items exist.
        if (items.size() > 0 && menu.selectedIndex >= 0) {
            opts.addElement(new MenuItem(STRINGS[1], new SaveGameAction(this)));
        }
        // The list may be empty when neither condition holds.
        Game.popupMenu.setItems(opts, 2);
    }

    static {
        decodeStrings("",
                  36232, STRINGS, 0);
        Blank.fill(STRINGS);
        int i = 25750 << 16 | 11872;
    }

    /**
     * Each char is XOR'd with key and a mask chosen by position mod 7. The chars are then read as
     * length-prefixed runs, each interned and stored in out from idx onward.
     */
    private static void decodeStrings(String s, int key, String[] out, int idx) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            switch (i % 7) {
                case 0:  m = 20997; break;
                case 1:  m = 21439; break;
                case 2:  m = 43814; break;
                case 3:  m = 49135; break;
                case 4:  m = 18838; break;
                case 5:  m = 40362; break;
                default: m = 33661; break;
            }
            chars[i] ^= key ^ m;
        }
        int i = 0, p = idx;
        while (i < chars.length) {
            char len = chars[i++];
            out[p++] = new String(chars, i, (int) len).intern();
            i += len;
        }
    }
}
