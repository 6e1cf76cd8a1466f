/*
 * Builds a three-item popup menu for the given screen. Each item pairs a label from a three-entry
 * string table with an action object holding this task. The item list is then handed to the game's
 * shared popup menu. The labels are filled once in the static initializer, before any run2 call.
 */
package dorrara;

import java.util.Vector;

public final class OpenOptionsTask implements Task {
    public final GameScreen config;
    private static final String[] strings;

    public OpenOptionsTask(GameScreen config) {
        super();
        this.config = config;
    }

    public final void run2() {
        // A new Vector is built on each call, so items from an earlier call are not carried over.
        Vector vector = new Vector();
        // Insertion order sets menu order: the purchase confirmation first, then the second
        // confirm action, then the prompt action.
        vector.addElement(new MenuItem(strings[0], new ConfirmPurchaseAction(this)));
        vector.addElement(new MenuItem(strings[1], new ConfirmAction2(this)));
        vector.addElement(new MenuItem(strings[2], new PromptAction(this)));
        // The count passed here equals the number of items added above.
        Game.popupMenu.setItems(vector, 3);
        return;
    }

    static {
        String src = "";
        // The table has three slots to match the three labels read in run2; reading strings[3]
        // would throw.
        decodeStrings(src, 8458, strings = new String[3], 0);
        Blank.fill(strings);
        int i = 2746 << 16 | 21677;
    }

    private static int mapValue(int i) {
        switch (i) {
            case 1:
                return 1;
            case 4:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 5;
            default:
                return 562 - 562;
        }
    }

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String src, int initKey, String dst[], int startIndex) {
        char c[] = src.toCharArray();
        for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 7) {
            case 0:key = initKey ^ 9487; break;
            case 1:key = initKey ^ 15555; break;
            case 2:key = initKey ^ 31273; break;
            case 3:key = initKey ^ 60563; break;
            case 4:key = initKey ^ 35422; break;
            case 5:key = initKey ^ 42602; break;
            default:key = initKey ^ 6842;break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        int n = 0;
        int offset = startIndex;
        while(n < c.length) {
            int len = c[n++];
            dst[offset++] = new String(c, n, len).intern();
            n += len;
        }
    }
}
