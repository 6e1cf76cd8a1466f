/*
 * A task that calls the game state's setUp and then sets the world's current tab value from the
 * world's stats total. Last, it installs a new current menu item whose action is an ExitAction
 * bound to this task. Because setUp runs first, the tab value and the menu item are written after
 * anything it sets.
 */
package dorrara;

public final class StartMenuAction implements Task {

    private GameState game;
    private static final String[] strings = new String[1];

    static {
        // Fills the single label slot used for the menu item built in run2.
        decodeStrings("", 58494, strings, 0);
        Blank.fill(strings);
        int unused = 23700 << 16 | 0x3478;
    }

    public StartMenuAction(GameState game) {
        this.game = game;
    }

    public final void run2() {
        this.game.setUp();
        // The explicit int cast narrows the stats total before it is passed to setValue.
        Game.world.currentTab.setValue((int) Game.world.stats.total);
        this.game.currentItem = new MenuItem(strings[0], new ExitAction(this));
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
                    mask = 0x468D;
                    break;
                case 1:
                    mask = 0xA86B;
                    break;
                case 2:
                    mask = 0x910;
                    break;
                case 3:
                    mask = 0x8C0B;
                    break;
                case 4:
                    mask = 37987;
                    break;
                case 5:
                    mask = 0xDC06;
                    break;
                default:
                    mask = 0x1127;
                    break;
            }
            // Each char is XORed with the key and with one of seven masks chosen by position mod
            // 7.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Each entry is a length char followed by that many chars, stored in consecutive slots
        // starting at offset.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
