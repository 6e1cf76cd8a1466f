/*
 * Task that checks whether the player reached through state.config can pay getPrice(0). If not, it
 * shows strings[0] and stops; otherwise it opens a confirmation dialog. The prompt is built from
 * strings[1], the price, strings[2] and GameAssets.defaultText. A new TimerUpdater and a new
 * ClearRefAction each receive this action, and state is a public field on it.
 */
package dorrara;

public final class ConfirmAction2 implements Task {
    public final OpenOptionsTask state;
    private static final String[] strings = new String[3];

    static {
        decodeStrings("", 24152, strings, 0);
        Blank.fill(strings);
        int marker = 14800 << 16 | 23580;
    }

    public ConfirmAction2(OpenOptionsTask state) {
        this.state = state;
    }

    public final void run2() {
        // Only gold strictly below the price is refused. Gold 50 against a price of 50 passes on
        // to the dialog.
        if (state.config.player.gold < state.config.player.getPrice(0)) {
            Game.showMessage(strings[0]);
            return;
        }
        // StringBuffer joins prefix, price number, middle text and default text in that order. The
        // two Task objects go to showConfirm as its second and third arguments.
        Game.showConfirm(new StringBuffer(strings[1]).append(state.config.player.getPrice(0)).append(strings[2])
                .append(GameAssets.defaultText).toString(), new TimerUpdater(this), new ClearRefAction(this));
    }

    /**
     * Maps 1 through 5 to themselves and anything else to 0. For example, 2 gives 2 and 9 gives 0.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        // XORs each char with key ^ mask, with the mask cycling through seven values by i % 7.
        // Position 7 reuses the case-0 mask and position 13 uses the default one.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14958;
                    break;
                case 1:
                    mask = 1936;
                    break;
                case 2:
                    mask = 20928;
                    break;
                case 3:
                    mask = 42382;
                    break;
                case 4:
                    mask = 48497;
                    break;
                case 5:
                    mask = 60258;
                    break;
                default:
                    mask = 7256;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Splits the decoded chars into length-prefixed entries, one slot each from offset upward.
        // A length char larger than what remains makes new String throw.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
