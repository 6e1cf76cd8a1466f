/*
 * Task that shows how many minutes remain on the player's active effect. With no active effect it
 * does nothing. Otherwise it joins the effect's label and a minutes-left line, each with the first
 * table string through GameItem.joinLines, and shows the result at 80, 120 on the game passed to
 * the constructor. The three table strings come from the static block.
 */
package dorrara;

public final class CountdownTask implements Task {

    /**
     * The GameState handed to showMessage. It is set once by the constructor.
     */
    private GameState game;

    private static final String[] strings;
    // Decodes the string table
    static {
        strings = new String[3];
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int seed = 34374;
        int key;
        for (int index = 0; index < length; index++) {
            switch (index % 7) {
                case 0:
                    key = 0xd82d;
                    break;
                case 1:
                    key = 0x1f49;
                    break;
                case 2:
                    key = 0xe00b;
                    break;
                case 3:
                    key = 0xee0c;
                    break;
                case 4:
                    key = 0xa604;
                    break;
                case 5:
                    key = 0xf5e8;
                    break;
                default:
                    key = 0xd921;
                    break;
            }
            chars[index] ^= (key ^ seed);
        }
        int offset = 0;
        int location = 0;
        int len;
        // Uses the same length-prefixed layout as the other task tables: a length char, then that
        // many chars. Three slots hold at most three records.
        while (offset < length) {
            len = chars[offset++];
            strings[location++] = new String(chars, offset, len).intern();
            offset += len;
        }
        Blank.fill(strings);
        int i = 0x32a3118c;
    }

    public CountdownTask(final GameState game2) {
        this.game = game2;
    }

    public final void run2() {
        // This guard protects the label and timing reads, which would throw on a null effect.
        // Minutes left are index minus the whole minutes since stamp, using integer division by
        // 60000 ms. For example, index 30 with 125000 ms elapsed gives 30 - 2 = 28. The figure
        // turns negative once more than index minutes have passed.
        if (GameState.player.activeEffect != null) {
            // remaining minutes of the active effect
            GameState.showMessage(this.game, new StringBuffer(String.valueOf(GameItem.joinLines(GameState.player.activeEffect.label, strings[0]))).append(GameItem.joinLines(new StringBuffer(strings[1]).append(GameState.player.activeEffect.index - (System.currentTimeMillis() - GameState.player.activeEffect.stamp) / 60000L).append(strings[2]).toString(), strings[0])).toString(), 80, 120);
        }
    }

    private static int mapIndex(final int x) {
        switch (x) {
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
}
