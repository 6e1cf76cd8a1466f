/*
 * Task that finds the GameItem selected in the owner's menu and opens the shared input dialog for
 * it. The current tab of owner.menu picks a Vector from the static MenuScreen2.categories, and
 * owner.menu.selectedIndex picks the item within it. Game.inputDialog is then set up with
 * strings[0], an AmountInputTask holding this task and the item, and the arguments 3, 10 and true,
 * and made the active dialog.
 */
package dorrara;

import java.util.Vector;

public final class ShowDialogAction implements Task {
    public ShowDialogAction(MenuLoader owner2) {
        owner = owner2;
    }

    public final void run2() {
        // Both lookups use elementAt, so the tab must be a valid index into categories and
        // selectedIndex a valid index into that tab's Vector, or an ArrayIndexOutOfBoundsException
        // is thrown before any dialog opens.
        GameItem item = (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getCurrentTab(owner.menu))).elementAt(owner.menu.selectedIndex);
        Game.inputDialog.init(strings[0], new AmountInputTask(this, item), 3, 10, true);
        // init runs before the dialog becomes active, so the dialog is never active while still
        // holding its previous setup.
        Game.activeDialog = Game.inputDialog;
    }


    public final MenuLoader owner;
    private static final String[] strings = new String[1];


    static {
        // Class-load setup: decode fills strings from index 0, after which Blank.fill is applied
        // to it.
        decode("", 2607, strings, 0);
        Blank.fill(strings);
        int seed = 32614 << 16 | 21580;
    }

    private static int constantFor(int i) {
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

    // Unpacks length-prefixed strings from the masked data into target, starting at offset.
    private static void decode(String data, int key, String[] target, int offset) {
        // Chars are demasked in place with key ^ a mask that depends on pos % 7, so the pattern
        // repeats every seven chars, and then split into length-prefixed records.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 30476;
                    break;
                case 1:
                    mask = 64915;
                    break;
                case 2:
                    mask = 9382;
                    break;
                case 3:
                    mask = 1676;
                    break;
                case 4:
                    mask = 62692;
                    break;
                case 5:
                    mask = 24374;
                    break;
                default:
                    mask = 0x5348;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // Each record is a length char plus that many chars: a length of 4 advances pos by
            // five in all, and index advances by one, so target needs one slot per record from
            // offset on.
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

}
