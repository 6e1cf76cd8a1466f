/*
 * Task that, when run, clears the menu screen's description flag and replaces the shared popup
 * menu's items with two labelled entries whose actions both receive this loader. The labels come
 * from a static table filled once when the class initializes.
 */
package dorrara;

import java.util.Vector;

public final class MenuLoader implements Task
{
    public final MenuScreen2 menu;

    public MenuLoader(MenuScreen2 menu)
    {
        this.menu = menu;
    }

    public final void run2()
    {
        menu.descriptionShown = false;
        final Vector v=new Vector();
        v.addElement(new MenuItem(strings[0],
                new SelectItemAction4(this)));
        v.addElement(new MenuItem(strings[1],
                new ShowDialogAction(this)));
        Game.popupMenu.setItems(v,0);
    }
    private static final String[] strings = new String[2];
    /**
     * Must stay below the array declaration, because static initializers run in textual order and
     * the array has to exist before decodeStrings writes into it.
     */
    static
    {
        decodeStrings("", 47973, strings, 0);
        Blank.fill(strings);
    }

    // Unmasks the packed text, then splits it into entries that each start with their length.
    private static void decodeStrings(final String s, final int n, final String[] array, int i)
    {
        final char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; ++j)
        {
            int mask;
            switch (j % 7)
            {
            case 0:
                mask = 40085;
                break;
            case 1:
                mask = 56756;
                break;
            case 2:
                mask = 14985;
                break;
            case 3:
                mask = 42898;
                break;
            case 4:
                mask = 49766;
                break;
            case 5:
                mask = 63510;
                break;
            default:
                mask = 63597;
                break;
            }
            chars[j] ^= (n ^ mask);
        }
        int position = 0;
        while (position < chars.length)
        {
            // For unmasked chars {2,'a','b',1,'c'}, entries i and i+1 become "ab" and "c". A
            // length past the end throws StringIndexOutOfBoundsException, and more entries than
            // array slots throws ArrayIndexOutOfBoundsException.
            final char length = chars[position];
            position++;
            array[i] = new String(chars, position, length).intern();
            position += length;
            i++;
        }
    }
}
