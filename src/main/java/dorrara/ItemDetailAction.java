/*
 * Task that takes the entry at the selection's selectedIndex from a captured Vector and casts it
 * to TextInfo. It then shows a confirmation that joins table strings with the entry's name and
 * size, passing a SaveTask3 around this action as the follow-up.
 */
package dorrara;

import java.util.Vector;

/**
 * Action that opens a dialog describing the selected entry.
 */
public final class ItemDetailAction implements Task {
    public final GameState selection;
    private final Vector items;

    public ItemDetailAction(GameState selection, Vector items) {
        this.selection = selection;
        this.items = items;
    }

    public final void run2() {
        // selectedIndex must lie within the vector, and the element there must be a TextInfo, or
        // elementAt or the cast throws.
        TextInfo info = (TextInfo) this.items.elementAt(this.selection.selectedIndex);
        // The size is appended through StringBuffer's overload for its type, so no separate
        // formatting step is involved.
        Game.showConfirm(new StringBuffer(decodedStrings[0]).append(info.name).append(decodedStrings[1]).append(info.size).append(decodedStrings[2]).toString(), new SaveTask3(this));
    }

    private static final String[] decodedStrings = new String[3];

    // Decodes a table of length-prefixed strings into out, starting at offset.
    private static void decodeStrings(String table, int key, String[] out, int offset) {
        char[] data = table.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int mask = 0;
            switch (i % 7) {
                case 0: mask = 39675; break;
                case 1: mask = 56529; break;
                case 2: mask = 3535; break;
                case 3: mask = 31807; break;
                case 4: mask = 60347; break;
                case 5: mask = 36952; break;
                default: mask = 63927; break;
            }
            data[i] ^= mask ^ key;
        }
        int index = 0;
        int write = offset;
        while (index < data.length) {
            // Each length char is consumed before its text, so index skips past the whole string
            // on the next step.
            int len = data[index++];
            out[write++] = new String(data, index, len).intern();
            index += len;
        }
    }

    static {
        // decodeStrings runs with key 0x801D into slots 0 onward, and Blank.fill then acts on the
        // same array, all before run2 can read it.
        String[] table = {""};
        decodeStrings(table[0], 0x801D, decodedStrings, 0);
        int marker = 28921;
        Blank.fill(decodedStrings);
        marker = (marker << 16) | 6669;
    }

}
