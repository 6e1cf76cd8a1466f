/*
 * Checks whether the player can take the item under the grid cursor. After refreshing the state it
 * stops while the game is paused. Otherwise it finds the item either among all world items or
 * among only those whose template type equals kind. It rejects the item with a message at the
 * cursor's tile when the player's item count is at least 42 times capacity or the price exceeds
 * gold. If neither check fails, it builds a prompt from the template's name and price and passes a
 * RemoveItemTask2, holding this task, the template and the item, to Game.showConfirm.
 */
package dorrara;

public final class BuildTask implements Task {

    public final GameState state;
    /**
     * Template type to filter on; -1 means the cursor indexes all world items directly.
     */
    private final int kind;
    /**
     * Seven message fragments filled by the static block; entries 0 and 1 are the rejection
     * messages and 2 to 6 build the prompt.
     */
    private static final String[] strings = new String[7];

    static {
        decodeStrings("", 56099, strings, 0);
        Blank.fill(strings);
    }

    public BuildTask(GameState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run2() {
        state.refresh();
        int paused = GameState.isPaused(state) ? 1 : 0;
        if (paused != 0) return;

        GameItem item = null;
        if (kind != -1) {
            int count = Game.world.items.size();
            int matchIndex = 0;

            // The cursor counts only the items whose template matches this kind
            for (int i = 0; i < count; i++) {
                GameItem candidate = (GameItem) Game.world.items.elementAt(i);
                ItemTemplate template = GameAssets.findShapeById(candidate.itemId);
                if (template.type != kind) {
                    continue;
                }
                // matchIndex advances only on matching items, so with cursor 2 the third item of
                // this kind is chosen.
                if (matchIndex == state.cursor) {
                    item = candidate;
                    break;
                }
                matchIndex++;
            }
        } else {
            item = (GameItem) Game.world.items.elementAt(state.cursor);
        }

        GameItem removedItem = item;
        int capacityLimit = Game.world.player.getItemCount();
        if (capacityLimit >= 42 * Game.world.player.capacity) {
            // Tile origin of the cursor: cursor 7 with 4 columns gives column 3 and row 1, so (54,
            // 18).
            int tileX = (state.cursor % state.columns) * 18;
            int tileY = (state.cursor / state.columns) * 18;
            GameState.showMessage(state, strings[0], tileX, tileY);
            return;
        }

        ItemTemplate template = GameAssets.findShapeById(item.itemId);
        if (template.price > Game.world.player.gold) {
            int tileX = (state.cursor % state.columns) * 18;
            int tileY = (state.cursor / state.columns) * 18;
            GameState.showMessage(state, strings[1], tileX, tileY);
            return;
        }

        String prompt = null;
        // Rarity 0 gets its own leading and trailing fragments; strings[3] sits between name and
        // price in both forms.
        if (template.rarity == 0) {
            prompt = new StringBuffer(strings[2])
                    .append(template.name)
                    .append(strings[3])
                    .append(template.price)
                    .append(strings[4])
                    .toString();
        } else {
            prompt = new StringBuffer(strings[5])
                    .append(template.name)
                    .append(strings[3])
                    .append(template.price)
                    .append(strings[6])
                    .toString();
        }
        Game.showConfirm(prompt, new RemoveItemTask2(this, template, removedItem));
    }

    // Decodes the packed string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 20402;
                    break;
                case 1:
                    mask = 34975;
                    break;
                case 2:
                    mask = 48768;
                    break;
                case 3:
                    mask = 40214;
                    break;
                case 4:
                    mask = 13968;
                    break;
                case 5:
                    mask = 26604;
                    break;
                default:
                    mask = 39755;
                    break;
            }
            // Each char is XORed with the key and a mask that cycles every 7 positions; length
            // chars are encoded too, so this pass must finish before parsing.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // out must have room from start for every entry; interning lets equal strings share
            // one instance.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

}
