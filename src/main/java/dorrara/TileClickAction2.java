/*
 * A task that begins a purchase of the item under the board cursor. It picks the item from the
 * world's item list, rejects the click with a message if the player is at capacity or lacks gold,
 * and otherwise builds a confirmation text and shows a confirm dialog. The item is added only
 * later, by the AddItemAction the dialog runs.
 */
package dorrara;

public final class TileClickAction2 implements Task {

    /**
     * Seven message texts, filled once in the static block and shared by all instances.
     */
    private static final String[] texts = new String[7];

    public final GameState board;
    private final int kind;

    static {
        decodeTexts("", 58964, texts, 0);
        Blank.fill(texts);
        int i = 11189 << 16 | 31956;
    }

    public TileClickAction2(GameState board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    public final void run2() {
        this.board.refreshSelection();
        if (GameState.isBlocked(this.board)) {
            return;
        }
        GameItem selected = null;
        int matchCount = 0;
        // With kind -1 the cursor indexes the whole list; otherwise it counts only items whose
        // template type equals kind. Example: types [A,B,A,A], kind A, cursor 2: matches are at 0,
        // 2 and 3, so index 3 is selected.
        if (this.kind != -1) {
            int size = Game.world.items.size();
            for (int index = 0; index < size; ++index) {
                GameItem candidate = (GameItem) Game.world.items.elementAt(index);
                ItemTemplate template = GameAssets.findShapeById(candidate.itemId);
                if (template.type == this.kind) {
                    if (matchCount == this.board.cursor) {
                        selected = candidate;
                        break;
                    }
                    ++matchCount;
                }
            }
        } else {
            selected = (GameItem) Game.world.items.elementAt(this.board.cursor);
        }
        GameItem chosen = selected;
        // The item limit is 42 times the player's capacity; capacity 2 gives 84, and 84 or more
        // items are rejected.
        if (Game.world.player.getItemCount() >= 42 * Game.world.player.capacity) {
            // The message sits at the cursor's grid cell, 18 units per cell: cursor 7 with 5
            // columns gives x = 2*18 = 36, y = 1*18 = 18.
            GameState.showMessage(this.board, TileClickAction2.texts[0], this.board.cursor % this.board.columns * 18, this.board.cursor / this.board.columns * 18);
            return;
        }
        ItemTemplate template = GameAssets.findShapeById(chosen.itemId);
        // Only a price above the gold rejects; a price equal to the gold passes.
        if (template.price > Game.world.player.gold) {
            GameState.showMessage(this.board, TileClickAction2.texts[1], this.board.cursor % this.board.columns * 18, this.board.cursor / this.board.columns * 18);
            return;
        }
        String string = null;
        // Rarity 0 wraps name and price with texts 2 and 4, any other rarity with texts 5 and 6;
        // texts 3 always separates name and price.
        string = template.rarity == 0 ? new StringBuffer(TileClickAction2.texts[2]).append(template.name).append(TileClickAction2.texts[3]).append(template.price).append(TileClickAction2.texts[4]).toString() : new StringBuffer(TileClickAction2.texts[5]).append(template.name).append(TileClickAction2.texts[3]).append(template.price).append(TileClickAction2.texts[6]).toString();
        // Passing this task, the template and the item lets AddItemAction finish the purchase once
        // confirmed.
        Game.showConfirm(string, new AddItemAction(this, template, chosen));
    }

    private static int codeFor(final int a) {
        switch (a) {
            case 5: {
                return 5;
            }
            case 4: {
                return 4;
            }
            case 3: {
                return 3;
            }
            case 2: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }

    // Unmasks the buffer, then reads length-prefixed strings into out starting at start.
    private static void decodeTexts(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with key and a mask that cycles every 7 positions, so position 9 uses
        // the same mask as position 2.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0: {
                    mask = 8380;
                    break;
                }
                case 1: {
                    mask = 41570;
                    break;
                }
                case 2: {
                    mask = 18000;
                    break;
                }
                case 3: {
                    mask = 37942;
                    break;
                }
                case 4: {
                    mask = 32703;
                    break;
                }
                case 5: {
                    mask = 62021;
                    break;
                }
                default: {
                    mask = 54220;
                    break;
                }
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Each record is one length char followed by that many chars; slot moves on by one per
        // record, so out needs a free slot for every record from start on.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // A length reaching past the end of chars makes this constructor throw
            // IndexOutOfBoundsException.
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
