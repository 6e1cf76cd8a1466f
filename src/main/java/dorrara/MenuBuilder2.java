/*
 * A task that fills the shared popup menu with two entries, each pairing a label from a static
 * string table with a loader task bound to the same ItemGridPanel host. ConfigLoader comes first
 * and SpriteLoader second. The labels are decoded once in the static initializer, before any
 * instance can run.
 */
package dorrara;

import java.util.Vector;

public class MenuBuilder2 implements Task
{
    public final ItemGridPanel host;

    private static final String[] menuStrings;

    static
    {
        String data = "";

        // Two slots, matching the indexes 0 and 1 that run2 reads.
        menuStrings = new String[2];
        // Decoding starts at slot 0, so entries land in the table in stored order.
        decodeStrings(data, 14179, menuStrings, 0);

        Blank.fill(menuStrings);
        int value = 9984 << 16 | 27723;

    }

    public MenuBuilder2(ItemGridPanel host)
    {
        this.host = host;
    }

    @Override
    public final void run2()
    {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(menuStrings[0], new ConfigLoader(host)));
        vector.addElement(new MenuItem(menuStrings[1], new SpriteLoader(host)));
        // The order of the vector sets the menu order, and 3 is passed through to setItems
        // unchanged.
        Game.popupMenu.setItems(vector, 3);
    }

    private static int choiceValue(int i)
    {
        switch (i)
        {
            case 1: // '\001'
                return 1;

            case 2: // '\002'
                return 2;

            case 3: // '\003'
                return 3;

            case 4: // '\004'
                return 4;

            case 5: // '\005'
                return 5;

            case 0: // '\0'
                return 0;
        }
        return 0;
    }

    // Unmasks the packed table, then reads entries stored as a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String out[], int offset)
    {
        char chars[] = encoded.toCharArray();
        for(int pos = 0; pos < chars.length; pos++)
        {
            char ch = chars[pos];
            int mask;
            // Masks repeat with period 7, so position 9 uses the mask for 9 % 7 = 2; each char is
            // XORed with both that mask and the key.
            switch(pos % 7)
            {
            case 0: // '\0'
                mask = 47032;
                break;

            case 1: // '\001'
                mask = 58694;
                break;

            case 2: // '\002'
                mask = 53402;
                break;

            case 3: // '\003'
                mask = 22178;
                break;

            case 4: // '\004'
                mask = 25271;
                break;

            case 5: // '\005'
                mask = 9536;
                break;

            default:
                mask = 19256;
                break;
            }
            chars[pos] = (char)(ch ^ key ^ mask);
        }

        int cursor = 0;

        // Each entry spends one char on its length, so an entry of length 3 uses 4 chars and the
        // next length is read 4 positions later; the loop stops once the cursor reaches the end of
        // the array.
        for(int slot = offset; cursor < chars.length; slot++)
        {
            int len = chars[cursor++];
            out[slot] = (new String(chars, cursor, len)).intern();
            cursor += len;
        }

    }

}
