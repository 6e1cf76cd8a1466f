/*
 * A task that, when the model's screen has a selection, finds the selected game item in the
 * current tab's category list and opens the shared input dialog for it. The dialog gets the
 * decoded label and a NumberInputHandler bound to this action and the item. It then becomes the
 * active dialog so that input goes to it.
 */
package dorrara;

import java.util.Vector;

public final class SelectItemAction3 implements Task {
    public final MenuSetup model;
    private static final String[] strings = new String[1];

    static {
        // Fills the single slot later passed as the dialog's first argument.
        decodeStrings("", 35799, strings, 0);
        Blank.fill(strings);
        int unused = 0x59F0 << 16 | 0x5137;
    }

    public SelectItemAction3(MenuSetup model) {
        this.model = model;
    }

    public final void run2() {
        // A negative index means nothing is selected, and returning here avoids using it as a list
        // position.
        if (this.model.screen.selectedIndex < 0) {
            return;
        }

        // Categories holds one Vector per tab, and the selected index is used as a position in
        // that tab's Vector, so it must be below that Vector's size.
        GameItem item = (GameItem) ((Vector) MenuScreen2.categories.elementAt(MenuScreen2.getCurrentTab(this.model.screen))).elementAt(this.model.screen.selectedIndex);
        Game.inputDialog.init(strings[0], new NumberInputHandler(this, item), 3, 10, true);
        Game.activeDialog = Game.inputDialog;
    }

    // maps 1..5 to itself, anything else to 0
    private static int clampIndex(int i) {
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

    // XORs the packed table with a rolling key, then splits it into length-prefixed entries
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 59829;
                    break;
                case 1:
                    mask = 12460;
                    break;
                case 2:
                    mask = 16091;
                    break;
                case 3:
                    mask = 53098;
                    break;
                case 4:
                    mask = 0xBBDE;
                    break;
                case 5:
                    mask = 0xAD20;
                    break;
                default:
                    mask = 0x261;
                    break;
            }
            // Each char is XORed with the key and with a mask picked by its position mod 7.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Entries are read as a length char and then that many chars. A length that runs past the
        // end makes the String constructor throw IndexOutOfBoundsException.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
