/*
 * This task builds a two-entry menu from a decoded label table and hands it to Game.popupMenu.
 * Both entries wrap actions bound to the same ItemGridPanel: a StartGameAction and a
 * DecodingActionSet. The static initializer fills the label table once through decode, and that
 * must finish before run2 reads strings[0] and strings[1].
 */
package dorrara;

import java.util.Vector;

public class MainMenuCommand implements Task {
    public final ItemGridPanel panel;

    private static final String[] strings;

    /**
     * Uses the same scheme as the other commands but with its own seven masks: XOR with key and a
     * mask chosen by position modulo 7, then split into length-led entries written to out from
     * offset.
     */
    private static void decode(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();

        for (int pos = 0; pos < chars.length; ++pos) {
            char value = chars[pos];
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 46175;
                    break;
                case 1:
                    mask = 15245;
                    break;
                case 2:
                    mask = 58710;
                    break;
                case 3:
                    mask = 49016;
                    break;
                case 4:
                    mask = 48642;
                    break;
                case 5:
                    mask = 22977;
                    break;
                default:
                    mask = 28286;
            }

            chars[pos] = (char)(value ^ key ^ mask);
        }

        // each entry is a length character followed by that many characters
        int pos = 0;
        int index = offset;

        while (pos < chars.length) {
            int length = chars[pos];
            out[index++] = (new String(chars, pos + 1, length)).intern();
            pos += 1 + length;
        }

    }

    public MainMenuCommand(ItemGridPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run2() {
        // A fresh Vector is made on each run, so repeated runs never append to an earlier list;
        // the order of addElement calls is the order setItems receives.
        Vector items = new Vector();
        items.addElement(new MenuItem(strings[0], new StartGameAction(this.panel)));
        items.addElement(new MenuItem(strings[1], new DecodingActionSet(this.panel)));
        // The 3 is passed straight to setItems, whose handling decides what it means.
        Game.popupMenu.setItems(items, 3);
    }

    static {
        // Sized 2 to match the two labels that run2 reads.
        String[] decoded = new String[2];
        decode("", 14021, decoded, 0);
        Blank.fill(decoded);
        int ignored = 0x1C1D1386;
        strings = decoded;
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                // 238 ^ 239 is 1, so case 1 still returns 1.
                return 238 ^ 239;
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
}
