/*
 * Handles a choice on a grid cell. run2 refreshes the target state, stops if it is blocked, and
 * reads the StateHolder at target.index together with any ItemData whose code matches that
 * holder's id. If none is found and the player can act, a message appears at the cell's pixel
 * position. Otherwise the shared input dialog opens with a PurchaseTask holding the template, the
 * entry and the owned count.
 */
package dorrara;

public final class TileTapAction implements Task {
    public final GameState target;

    private static final String[] strings = new String[2];
    static { decodeStrings("", 19290, strings, 0);
        Blank.fill(strings);
        int mix = 6733 << 16 | 7151; }

    public TileTapAction(GameState target) {
        this.target = target;
    }

    public final void run2() {
        target.update();
        if (GameState.isBlocked(target)) { return; }
        StateHolder entry = (StateHolder) (Game.world.holders.elementAt(target.index));
        int found = 0;
        ItemData best = null;
        int total = 0;
        // total holds the owned count, or 0 when no ItemData matches the code.
        if ((best = ItemData.findByCode(entry.id)) != null) { total = best.count;
            found = 1;
        }
        // Cells are 18 pixels square. For example, index 7 with 5 columns puts the message at x
        // 36, y 18. When nothing is found and the player cannot act, the code falls through to the
        // dialog with total 0.
        if (found == 0 && Game.world.player.canAct()) { GameState.showMessage(target, strings[0], target.index % target.columns * 18, target.index / target.columns * 18); return; }
        StateHolder template = GameAssets.findEntity(entry.id);
        // The final argument evaluates to true. The dialog is made active only after init has
        // configured it.
        Game.inputDialog.init(strings[1], new PurchaseTask(this, template, entry, total), 1, 4, (1001 - 323 ^ 0x1ee) != 0);
        Game.activeDialog = Game.inputDialog;
    }

    // Returns 1..5 unchanged, anything else as 0.
    private static int indexOrZero(int n2) { switch (n2) { case 1: return 1;
        default: return 0;
        case 2: return 2;
        case 3: return 3;
        case 4: return 4;
        case 5: return 5;
        } }

    // Unmasks the source and splits it into length-prefixed strings.
    private static void decodeStrings(String src, int key, String[] out, int out0) {
        // The strings are unmasked with a per-position mask that repeats every seven chars, XORed
        // with key. They are then split into records of a length char followed by text, stored
        // from out0 onward.
        char[] raw = src.toCharArray();
        for (int idx = 0; idx < raw.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 36436; break;
            case 1:
                mask = 46051; break;
            case 2:
                mask = 41648; break;
            case 3:
                mask = 59183; break;
            case 4:
                mask = 54845; break;
            case 5:
                mask = 9101; break;
            default:
                mask = 11666;
                break;
            }
            raw[idx] ^= mask ^ key;
        }
        int pos = 0;
        int slot = out0;
        while (pos < raw.length) {
            char len = raw[pos++];
            out[slot++] = new String(raw, pos, len).intern();
            pos += len;
        }
    }
}
