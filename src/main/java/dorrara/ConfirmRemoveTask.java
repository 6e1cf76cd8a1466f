/*
 * Confirms a removal from the screen's extraItems list. With an empty list it shows a message and
 * stops. Otherwise it opens a confirm dialog whose accept action is a RemoveItemCommand3 holding
 * this task. Both texts come from a two-entry string table built in the static initializer.
 */
package dorrara;

public final class ConfirmRemoveTask implements Task {

    public final ItemListScreen2 screen;
    private static final String[] strings;

    public ConfirmRemoveTask(ItemListScreen2 screen) {
        super();
        this.screen = screen;
    }

    public final void run2() {
        // Checking size first keeps the confirm prompt from appearing when there is nothing to
        // remove.
        if(screen.extraItems.size() == 0) {
            Game.showMessage(strings[0]);
            return;
        }

        // strings[1] is the prompt, and strings[0] above is the empty-list message, so the table
        // needs exactly two slots.
        Game.showConfirm(strings[1], new RemoveItemCommand3(this));
    }

    static {
        String src = "";
        decodeStrings(src, 19296, strings = new String[2], 0);
        Blank.fill(strings);
        int i = 22151 << 16 | 29379;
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
                return 99 - 99;
        }
    }

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String src, int initKey, String dst[], int startIndex) {
        char c[] = src.toCharArray();
        for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 7) {
            case 0:key = initKey ^ 39758; break;
            case 1:key = initKey ^ 29079; break;
            case 2:key = initKey ^ 34922; break;
            case 3:key = initKey ^ 30411; break;
            case 4:key = initKey ^ 56320; break;
            case 5:key = initKey ^ 45923; break;
            default:key = initKey ^ 23446;break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        // Each length char counts only its own entry. A length that runs past the end of the chars
        // makes the String constructor throw.
        int n = 0;
        int offset = startIndex;
        while(n < c.length) {
            int len = c[n++];
            dst[offset++] = new String(c, n, len).intern();
            n += len;
        }
    }
}
