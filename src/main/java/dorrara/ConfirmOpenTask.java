/*
 * Asks the player to confirm opening the entry at the state's current index. If they accept, an
 * OpenSelectedAction built from this task is the callback. The single prompt string is filled once
 * in the static initializer from a masked char table.
 */
package dorrara;

public final class ConfirmOpenTask implements Task {

    public final GameState state;
    private static final String strings[];

    public ConfirmOpenTask(GameState state) {
        super();
        this.state = state;
    }

    public final void run2() {
        // An index at or past the end of entries means nothing is selected, so no prompt is shown.
        if(state.index < state.entries.size()) {
            Game.showConfirm(strings[0], new OpenSelectedAction(this));
        }
    }

    static {
        String src = "";
        decodeStrings(src, 37221, strings = new String[1], 0);
        Blank.fill(strings);
        int i = 23261 << 16 | 1307;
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
                return 115 - 115;
        }
    }

    // Unmasks the packed table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String src, int initKey, String dst[], int startIndex) {
        char c[] = src.toCharArray();
        for(int i = 0; i < c.length; i++) {
            int key;
            switch(i % 7) {
            case 0:key = initKey ^ 13067; break;
            case 1:key = initKey ^ 21886; break;
            case 2:key = initKey ^ 64712; break;
            case 3:key = initKey ^ 17999; break;
            case 4:key = initKey ^ 21971; break;
            case 5:key = initKey ^ 27048; break;
            default:key = initKey ^ 40083;break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        // Entries must fit in dst after startIndex, or the store throws
        // ArrayIndexOutOfBoundsException. A length larger than the chars left makes the String
        // constructor throw.
        int n = 0;
        int offset = startIndex;
        while(n < c.length) {
            int len = c[n++];
            dst[offset++] = new String(c, n, len).intern();
            n += len;
        }
    }
}
