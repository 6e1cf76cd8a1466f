/*
 * Asks the player to confirm an action on one world item. run2 refreshes the owning GameState and
 * returns early if that state reports itself blocked. It then turns owner.index into an item in
 * Game.world.items, either as a direct position or by counting only the items whose template type
 * equals index. The item and its template go into a PlayerMoveAction, which Game.showConfirm
 * receives along with the prompt in strings[0].
 */
package dorrara;

public final class ItemSelectAction2 implements Task {
    public final GameState owner;
    /**
     * Template type to filter by; -1 means owner.index is a plain position in the whole item list.
     */
    private final int index;

    private static final String[] strings = new String[1];
    static { decodeStrings("", 44773, strings, 0);
        Blank.fill(strings);
        int mix = 25631 << 16 | 16085; }

    public ItemSelectAction2(GameState owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public final void run2() {
        owner.update();
        if (GameState.isBlocked(owner)) { return; }
        GameItem selected = null;
        int steps = 0;
        // The index-th item among those of the wanted type is taken, counted from 0. For example,
        // with index 3 and owner.index 1, the first type-3 item only raises steps to 1 and the
        // second type-3 item is selected.
        if (index != -1) {
            int size = Game.world.items.size();
            for (int i2 = 0; i2 < size; i2++) {
                GameItem candidate = (GameItem) Game.world.items.elementAt(i2);
                ItemTemplate recipe = GameAssets.findShapeById(candidate.itemId);
                if (recipe.type == index) {
                    if (steps == owner.index) { selected = candidate; break; }
                    steps++;
                }
            }
        } else { selected = (GameItem) Game.world.items.elementAt(owner.index); }
        GameItem selectedItem = selected;
        ItemTemplate rep = GameAssets.findShapeById(selected.itemId);
        Game.showConfirm(strings[0], new PlayerMoveAction(this, rep, selectedItem));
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
        // The mask comes from the position modulo 7, so it repeats every seven chars, and it is
        // XORed with key. In the unmasked text, each record is one length char followed by that
        // many chars, and records fill out in order starting at out0.
        char[] raw = src.toCharArray();
        for (int idx = 0; idx < raw.length; idx++) {
            int mask;
            switch (idx % 7) {
            case 0:
                mask = 44626; break;
            case 1:
                mask = 15018; break;
            case 2:
                mask = 27723; break;
            case 3:
                mask = 40196; break;
            case 4:
                mask = 53037; break;
            case 5:
                mask = 24601; break;
            default:
                mask = 40739;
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
