/*
 * Handles selecting a world cell: it looks up the holder at the state's index and, depending on
 * whether an ItemData exists for the holder's id, either shows a message at the cell or opens the
 * shared input dialog. That dialog gets a ChunkLoader bound to this action, the entity definition,
 * the holder and the item count. run2 forwards to activate.
 */
package dorrara;

public final class CellSelectAction implements Task {

    public final GameState state;
    private static final String[] decoded = new String[2];

    static {
        decodeStrings("", 17793, decoded, 0);
        Blank.fill(decoded);
        int mask = 14493 << 16 | 26094;
    }

    public CellSelectAction(GameState tile) {
        this.state = tile;
    }

    public final void activate() {
        this.state.reset();

        // After the reset, a blocked state ends the call here.
        if (GameState.isBlocked(this.state)) return;

        StateHolder source = (StateHolder) Game.world.holders.elementAt(this.state.index);

        int byteValue = 0;
        int intValue = 12 - 12;
        ItemData item;

        if ((item = ItemData.findByCode(source.id)) != null) {
            intValue = item.count;
            // byteValue marks that an item was found: 37 - 36 gives 1.
            byteValue = 37 - 36;
        }
        // Without a matching item the message shows only when the player can act; otherwise the
        // dialog still opens, with a count of 0.
        if (byteValue == 0 && Game.world.player.canAct()) {
            // Cells are 18 pixels square here; index 7 with 5 columns is drawn at (36, 18).
            GameState.showMessage(this.state, decoded[0], this.state.index % this.state.columns * 18, this.state.index / this.state.columns * 18);
            return;
        }
        StateHolder entityDef = GameAssets.findEntity(source.id);
        Game.inputDialog.init(decoded[1], new ChunkLoader(this, entityDef, source, intValue), 1, 4, true);
        Game.activeDialog = Game.inputDialog;
    }

    @Override
    public final void run2() {
        activate();
    }

    private static int lookupValue(int key) {
        switch (key) {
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


    /**
     * XORs each char with seed combined with one of seven masks picked by position modulo 7, then
     * splits the result into length-prefixed segments, storing each interned string in dest from
     * the given index upward.
     */
    private static void decodeStrings(String source, int seed, String[] dest, int deltaMask) {
        char[] chars = source.toCharArray();
        for (int i = 408 - 408; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0 -> mask = 7851;

                case 1 -> mask = 23593;

                case 2 -> mask = 57913;

                case 3 -> mask = 13797;

                case 4 -> mask = 39223;

                case 5 -> mask = 56538;

                default -> mask = 6149;
            }

            chars[i] ^= (char) (seed ^ mask);
        }

        int pos = 218 - 218;
        int idx = deltaMask;

        while (pos < chars.length) {
            char len = chars[pos++];
            dest[idx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
