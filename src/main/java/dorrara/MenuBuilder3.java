/*
 * Opens a two-entry popup menu for an item grid panel: one entry runs an `OpenLinkAction` and the
 * other a `MenuBinder`, each given the same panel. Both entry labels come from a static text
 * table, which is filled at class load by XOR-decoding a string into length-prefixed entries.
 */
package dorrara;

import java.util.Vector;

public class MenuBuilder3 implements Task
{

    public final ItemGridPanel menu;

    public MenuBuilder3(ItemGridPanel menu)
    {
        this.menu = menu;
    }

    @Override
    public final void run2()
    {
        // The vector's order is the order the entries are passed to the popup.
        Vector vMenu = new Vector();
        vMenu.addElement(new MenuItem(strings[0], new OpenLinkAction(menu)));
        vMenu.addElement(new MenuItem(strings[1], new MenuBinder(menu)));
        Game.popupMenu.setItems(vMenu, 3);
    }

    private static final String[] strings = new String[2];

    /**
     * Returns 1 to 5 unchanged and maps any other value to 0, for example 9 gives 0.
     */
    private static int mapIndex(int index)
    {
        switch (index)
        {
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

    private static void decodeStrings(String encoded, int key, String[] registry, int startIndex)
    {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++)
        {
            int factor;
            // The per-position factor repeats every seven chars and is combined with the caller's
            // key to mask each char.
            switch (i % 7) {
                case 0:
                    factor = 32140;
                    break;
                case 1:
                    factor = 37324;
                    break;
                case 2:
                    factor = 32075;
                    break;
                case 3:
                    factor = 14195;
                    break;
                case 4:
                    factor = 38492;
                    break;
                case 5:
                    factor = 41155;
                    break;
                default:
                    factor = 14436;
                    break;
            }
            // XOR is its own inverse, so applying the same key and factors again would restore the
            // input.
            data[i] ^= (char)(key ^ factor);
        }
        // each entry is a length char followed by that many chars
        for (int pos = 0, regIdx = startIndex; pos < data.length; regIdx++)
        {
            int len = data[pos++];
            // Each decoded entry fills the next slot after `startIndex`, and the loop stops only
            // when the read position reaches the buffer's end.
            registry[regIdx] = new String(data, pos, len).intern();
            pos += len;
        }
    }
    
    static
    {
        // This runs once when the class loads, so `strings` is ready before any `run2` call.
        String _s = "";
        decodeStrings(_s, 52219, strings, 0);
        Blank.fill(strings);
        int i = 527 << 16 | 27223;
    }
    
}
