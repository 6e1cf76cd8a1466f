/*
 * A Task that does something only while a menu is active. When online, it asks for confirmation
 * with a prompt built around the screen's promptId, and hands the dialog a BuyItemAction and a
 * ClearWorldTask, each given this action. When offline, it shows one of two messages. All its
 * texts come from the class's own string table, which is filled once when the class loads.
 */
package dorrara;

public final class ShowDialogAction2 implements Task {
    public final GameState screen;

    public ShowDialogAction2(GameState screen) {
        this.screen = screen;
    }

    @Override
    public final void run2() {
        if (GameState.activeMenu != null) {
            if (Actor.isOnline()) {
                Game.showConfirm(new StringBuffer(strings[0]).append(screen.promptId).append(strings[1]).append(strings[2]).append(strings[3]).toString(), new BuyItemAction(this),
                        new ClearWorldTask(this));
            } else {
                // The offline message depends on the current slot's counter: strings[5] when it
                // equals 21, strings[4] otherwise.
                Game.showMessage(GameState.counters[GameState.slot] != 21 ? strings[4] : strings[5]);
            }
        }
    }

    private static final String[] strings = new String[6];

    static {
        // The table is filled by decodeStrings and then handed to Blank.fill, both once, before
        // any run2 can read it.
        ShowDialogAction2.decodeStrings("", 2216, strings, 0);
        Blank.fill(strings);
        int id = 21791 << 16 | 4122;
    }

    // Unmasks the packed text, then splits it into length-prefixed entries starting at out[start].
    private static void decodeStrings(String text, int key, String[] out, int start) {
        char[] chars = text.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            // The mask cycles through seven values by position, and each is combined with key
            // before the XOR. So equal characters at different positions unmask to different
            // values.
            switch (k % 7) {
                case 0:
                    mask = 0x106A;
                    break;
                case 1:
                    mask = 0xDF3F;
                    break;
                case 2:
                    mask = 0xB2BC;
                    break;
                case 3:
                    mask = 0x0444;
                    break;
                case 4:
                    mask = 0xF85F;
                    break;
                case 5:
                    mask = 0x6644;
                    break;
                default:
                    mask = 0x497A;
                    break;
            }
            chars[k] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Each entry is one length char followed by that many chars. For example, an unmasked
        // sequence 2,'a','b',1,'c' yields "ab" at out[start] and "c" at out[start+1].
        while (pos < chars.length) {
            char n = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, n).intern();
            pos += n;
            slot++;
        }

    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }
}
