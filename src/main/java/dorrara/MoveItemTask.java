/*
 * Depending on the returning flag, either moves one unit of an item into state.items or hands the
 * item back through GameState.returnItem. Both paths then call GameState.refreshView. For a
 * forward move, each record in state.records whose band covers the item's code acts as a cap: if
 * the items already held in that band reach record.mode, a message is shown and nothing changes.
 * Otherwise the unit is merged into a matching entry or added as a new one-count copy. The source
 * then loses one unit and leaves state.entries when it runs out.
 */
package dorrara;

import java.util.Vector;

public final class MoveItemTask implements Task {

    private GameState state;
    private final boolean returning;
    private final ItemData item;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 39392, strings, 0);
        Blank.fill(strings);
        int i = 28678 << 16 | 23724;
    }

    public MoveItemTask(GameState state, boolean returning, ItemData item) {
        this.state = state;
        this.returning = returning;
        this.item = item;
    }

    public final void run2() {
        if (!returning) {
            int total = 0;
            Vector records = state.records;
            int size = records.size();

            int i;
            for(i = 0; i < size; ++i) {
                DataRecord record = (DataRecord)records.elementAt(i);
                // A record applies when item.code - record.level is between 0 and 5. For example,
                // level 10 covers codes 10 through 15.
                if(item.code - record.level >= 0 && item.code - record.level <= 5) {
                    ItemData entry;
                    int targetSize = state.items.size();

                    for(int j = 0; j < targetSize; ++j) {
                        entry = (ItemData)state.items.elementAt(j);
                        // Sums the count fields of held items that fall in the same band as the
                        // record.
                        if(entry.code - record.level >= 0 && entry.code - record.level <= 5) {
                            total += entry.count;
                        }
                    }

                    // Reaching record.mode blocks the move. The message is shown and the method
                    // returns before any change or refresh.
                    if(total >= record.mode) {
                        Game.showMessage(strings[0]);
                        return;
                    }
                }
            }

            boolean found = false;
            int count = state.items.size();

            ItemData existing;
            for(i = 0; i < count; ++i) {
                existing = (ItemData)state.items.elementAt(i);
                // Only the first entry with an equal code is incremented; the break stops the scan
                // there.
                if(existing.code == item.code) {
                    ++existing.count;
                    found = true;
                    break;
                }
            }

            if(!found) {
                // A new entry starts from item's code and then receives data from item through
                // ItemData.copyInto. Its count is set to 1 afterwards, so it holds exactly one
                // unit whatever copyInto wrote.
                existing = new ItemData(item.code);
                ItemData.copyInto(item, existing);
                existing.count = 1;
                state.items.addElement(existing);
            }

            // The source gives up one unit. At zero or below it is removed from state.entries, not
            // from state.items; for example, a count of 1 drops to 0 and the item leaves entries.
            --item.count;
            if(item.count <= 0) {
                state.entries.removeElement(item);
            }
        } else {
            GameState.returnItem(state, item);
        }

        GameState.refreshView(state);
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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

    // Decodes XOR-masked, length-prefixed strings into the table.
    private static void decodeStrings(String s, int key, String[] table, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 4818;
                    break;
                case 1:
                    mask = 6424;
                    break;
                case 2:
                    mask = 44794;
                    break;
                case 3:
                    mask = 46558;
                    break;
                case 4:
                    mask = 35856;
                    break;
                case 5:
                    mask = 56065;
                    break;
                default:
                    mask = 11156;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            table[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
