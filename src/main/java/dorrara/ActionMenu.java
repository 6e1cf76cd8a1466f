/*
 * Builds the popup menu for a text page: run2 checks the owner's mode and the player's menu flag,
 * pairs each chosen label with the task it should start in a MenuItem, and passes the list to
 * Game.popupMenu. The label strings come from a static table that is filled once when the class
 * loads, so run2 can index it directly.
 */
package dorrara;

import java.util.Vector;

public final class ActionMenu implements Task {

    /*
     * Builds the menu entries for the text page screen.
     */
    
    public final TextPageScreen owner;
    /**
     * Two strings, read at index 0 and 1 by run2 and filled by the static block.
     */
    private static final String[] labels;

    public ActionMenu(TextPageScreen screen) {
        owner = screen;
    }

    public final void run2() {
        Vector entries = new Vector();
        // Only mode 0 adds entries; in any other mode an empty Vector is passed to setItems.
        if (TextPageScreen.getMode(owner) == 0) {

            if (Game.world.player.menuFlag == 0) {
                // labels[0] with a ListenerSetup task is offered only while the player's menuFlag
                // is 0. The save entry below is added in either case, so it ends up first or
                // second.
                entries.addElement(new MenuItem(labels[(708 - 343 ^ 0x12b) - (332 - 262)], new ListenerSetup(this)));
            }
            entries.addElement(new MenuItem(labels[(0x2b0 ^ 0x60) - (1012 - 713) ^ (831 - 342 ^ 0x4d)], new SaveTask(this)));
        }
        // The second argument works out to 0.
        Game.popupMenu.setItems(entries, 0x35a ^ 0x35a);
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0, so 3 gives 3 and 9 gives 0.
     */
    private static int flagForCaseFour(int value) {
        switch (value) {
            case 1:
                return 369 - 368;
            case 2:
                return 536 - 534;
            case 3:
                return 0x3b9 ^ 0x3ba;
            case 4:
                return 279 - 104 ^ 0xab;
            case 5:
                return 112 - 107;
            default:
                return 501 - 408 ^ 0x5d;
        }
    }

    // Decodes the string table
    static {
        String encoded = "";
        int key = 43211 - 473 - (845 - 478) ^ (882 - 461 ^ 0x1ce);
        // Sized for two entries, matching indexes 0 and 1 used in run2.
        String[] tmpArr = new String[1263 - 256 ^ 0x6c ^ 952 - 55];
        char[] chars = encoded.toCharArray();
        for (int i = 464 - 386 ^ 0x4e; i < chars.length; i++) {
            char c = chars[i];
            // Each char is XORed with the key and one of seven masks, picked by its position
            // modulo 7. The default branch covers positions 6, 13 and so on.
            switch (i % (0xd2 ^ 0xd5)) {
                case 0: {
                    chars[i] = (char) (c ^ key ^ 63648 - 112);
                    break;
                }
                case 1: {
                    chars[i] = (char) (c ^ key ^ 0xf9 ^ 0x98b0);
                    break;
                }
                case 2: {
                    chars[i] = (char) (c ^ key ^ 47755 - 699);
                    break;
                }
                case 3: {
                    chars[i] = (char) (c ^ key ^ 2277 - 384 ^ 0x1e4);
                    break;
                }
                case 4: {
                    chars[i] = (char) (c ^ key ^ 0x34e ^ 0x1f0a);
                    break;
                }
                case 5: {
                    chars[i] = (char) (c ^ key ^ 33767 - 263 ^ 0x67);
                    break;
                }
                default: {
                    chars[i] = (char) (c ^ key ^ 0xf9 ^ 0xb0c8);
                }
            }
        }
        int i = 54 - 54;
        int j = (941 - 453 ^ 0x4b) - (529 - 248 ^ 0x7a) ^ (0xdc ^ 0x9c);
        // The decoded chars are read as records starting at j = 0. Each record is a length char at
        // i followed by that many chars, which become one interned entry, and i then jumps past
        // them.
        while (i < chars.length) {
            int size = chars[i];
            i++;
            tmpArr[j] = new String(chars, i, size).intern();
            i += size;
            j++;
        }
        labels = tmpArr;
        chars = encoded.toCharArray();
        Blank.fill(labels);
        int tmp3 = 32522 - 775 << (966 - 950) | 0x3d9 ^ 0x79f1;
    }
}
