/*
 * A purchase-style placement. It picks the item at the canvas's selected index, optionally
 * counting only items whose template type equals the slot. A full inventory or a price above the
 * player's gold shows a message at the selected grid cell and stops. Otherwise the item goes to
 * CollectItemAction. Message texts come from a string table decoded when the class loads.
 */
package dorrara;

public final class PlacementTask implements Task {
    public final GameState canvas;
    private final int slot;

    /**
     * By use, the entries are the capacity message, the gold message and a log prefix.
     */
    private static final String[] s_strTable = new String[3];

    static {
        decodeStrings("", 0xC90F, s_strTable, 0);
        Blank.fill(s_strTable);
        int i = 0x2ED6 << 16 | 0x653A;
    }

    public PlacementTask(GameState canvas2, int slotIndex) {
        final int order = slotIndex;
        System.out.println(order);
        this.canvas = canvas2;
        this.slot = order;
    }

    public final void tryPlace() {
        // The selection is refreshed before the blocked check, so selectedIndex is current for the
        // lookups below.
        this.canvas.refreshSelection();
        if (GameState.isBlocked(this.canvas)) 
            return;

        GameItem selectedItem = null;
        int count = 0;
        
        // A slot of -1 picks directly from the whole item list
        if (this.slot != -1) {
            int listSize = Game.world.items.size();
            for (int i = 0; i < listSize; i++) {
                GameItem item = (GameItem) Game.world.items.elementAt(i);
                if (GameAssets.findShapeById(item.itemId).type == this.slot) {
                    if (count == this.canvas.selectedIndex) {
                        selectedItem = item;
                        break;
                    }
                    count++;
                }
            }
        } else {
            // Without a slot filter, selectedIndex indexes the full item list directly.
            selectedItem = (GameItem) Game.world.items.elementAt(this.canvas.selectedIndex);
        }

        GameItem finalItem = selectedItem;

        // The item limit is capacity × 42: a capacity of 2 allows 84 items.
        if (Game.world.player.getItemCount() >= Game.world.player.capacity * 42) {
            // The message is anchored at the selected cell, using the same 18-pixel grid as
            // MoveSpriteTask.
            GameState.showMessage(this.canvas, s_strTable[0],
                    (this.canvas.selectedIndex % this.canvas.columns) * 18,
                    (this.canvas.selectedIndex / this.canvas.columns) * 18);
            return;
        }

        ItemTemplate shape = GameAssets.findShapeById(selectedItem.itemId);
        // Gold equal to the price is enough; only a strictly higher price blocks.
        if (shape.price > Game.world.player.gold) {
            GameState.showMessage(this.canvas, s_strTable[1],
                    (this.canvas.selectedIndex % this.canvas.columns) * 18,
                    (this.canvas.selectedIndex / this.canvas.columns) * 18);
            return;
        }

        System.out.println(s_strTable[2] + selectedItem.itemId);
        // This task is passed along with the template and the item, so the action can reach back
        // to the canvas.
        new CollectItemAction(this, shape, finalItem).applyCollect();
    }

    @Override
    public final void run2() {
        this.tryPlace();
    }

    // Decodes the packed string table: each entry is a length char followed by its characters
    private static void decodeStrings(String string, int key, String[] stringTable, int offset) {
        // Uses the same length-prefixed XOR scheme as the other tables, with its own seven
        // position keys.
        char[] c_array = string.toCharArray();
        for (int i = 0; i < c_array.length; ++i) {
            int n;
            switch (i % 7) {
                case 0: {
                    n = 0xD7C0;
                    break;
                }
                case 1: {
                    n = 0x1F0B;
                    break;
                }
                case 2: {
                    n = 0x1BF5;
                    break;
                }
                case 3: {
                    n = 31028;
                    break;
                }
                case 4: {
                    n = 0x3DFB;
                    break;
                }
                case 5: {
                    n = 0xD32F;
                    break;
                }
                default: {
                    n = 0xEC97;
                    break;
                }
            }
            char c = c_array[i];
            c = (char) (c ^ (char) (key ^ n));
            c_array[i] = c;
        }
        int n3 = 0;
        int n4 = offset;
        while (n3 < c_array.length) {
            int n5 = c_array[n3];
            String string2 = new String(c_array, ++n3, n5);
            stringTable[n4] = string2.intern();
            n3 += n5;
            ++n4;
        }
    }
}
