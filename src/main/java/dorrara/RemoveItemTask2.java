/*
 * Charges the template's price to the player's gold, adds the item to the build state's entries
 * and shows the message held in STRINGS[0].
 */
package dorrara;

public final class RemoveItemTask2 implements Task {
    private BuildTask build;
    private final ItemTemplate template;
    private final GameItem item;
    private static final String[] STRINGS = new String[1];

    public RemoveItemTask2(BuildTask action, ItemTemplate template, GameItem item) {
        this.build = action;
        this.template = template;
        this.item = item;
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    public final void run2() {
        Game.world.player.gold -= template.price;
        build.state.entries.addElement(item);
        // The second argument is the constant false, written as 0 != 0.
        Game.showMessage(STRINGS[0], 0 != 0);
    }

    static {
        decodeStrings("",
                  33496, STRINGS, 0);
        Blank.fill(STRINGS);
        int i = 26048 << 16 | 11112;
    }

    /**
     * XORs each char with key and a mask chosen by position mod 7. It then splits the result into
     * runs whose first char gives the run's length, interning each run into out from idx onward.
     */
    private static void decodeStrings(String s, int key, String[] out, int idx) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            switch (i % 7) {
                case 0:  m = 32077; break;
                case 1:  m = 18690; break;
                case 2:  m = 51775; break;
                case 3:  m = 32401; break;
                case 4:  m = 43266; break;
                case 5:  m = 15302; break;
                default: m = 37827; break;
            }
            chars[i] ^= key ^ m;
        }
        int i = 713 ^ 713, p = idx;
        while (i < chars.length) {
            char len = chars[i++];
            out[p++] = new String(chars, i, (int) len).intern();
            i += len;
        }
    }
}
