/*
 * Records act as caps. Each record covers codes from level to level+5, and mode is the largest
 * total count allowed in that band. A successful add takes one unit away from entry, and entry
 * leaves game.pending once its count is used up. With fromServer set, the entry is passed to
 * GameState.returnItem instead.
 */
package dorrara;

/**
 * Adds one unit of the entry to the game's items unless a record's limit for the
 * entry's code range is already reached, or hands the entry to GameState.placeItem
 * when fromServer is set. Refreshes the view afterwards.
 */
public final class PacketWriteTask implements Task {
    private GameState game;
    private final boolean fromServer;
    private final ItemData entry;
    private static final String[] STRINGS = new String[1];

    static {
        decodeStrings("",
                  56550, STRINGS, 0);
        Blank.fill(STRINGS);
        int i = 188 << 16 | 8762;
    }

    public PacketWriteTask(GameState game, boolean fromServer, ItemData entry) {
        this.game = game;
        this.fromServer = fromServer;
        this.entry = entry;
    }

    private static int lookupValue(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    public final void run2() {
        if (!fromServer) {
            int count = 0;
            
            for(int i = 0; i < game.records.size(); i++){
            	DataRecord record = (DataRecord) game.records.elementAt(i);
            	// Worked case: a record with level 10 covers codes 10 to 15. Entry code 13
            	// matches, and held items coded 10 and 14 with counts 2 and 3 sum to 5, so a mode
            	// of 5 blocks the add.
            	if(entry.code - record.level >= 0 && entry.code - record.level <= 5){
            		// The total restarts for each matching record, so each band is judged on its
            		// own sum.
            		count = 0;
            		for(int j = 0; j < game.items.size(); j++){
            			ItemData item = (ItemData) game.items.elementAt(j);
            			if(item.code - record.level >= 0 && item.code - record.level <= 5){
		            		count += item.count;
	            		}
					}
					if(count >= record.mode){ // limit for this code range reached
						// show alert
						Game.showMessage(STRINGS[0]);
						return;
					}
            	}
            }

            boolean matchFound = false;
            // Only the first item with the same code grows; break stops the search there.
            for (int i = 0; i < game.items.size(); i++) {
                ItemData I = (ItemData) game.items.elementAt(i);
                if (I.code == entry.code) {
                    I.count++;
                    matchFound = true;
                    break;
                }
            }
            if (!matchFound) {
                ItemData fresh = new ItemData(entry.code);
                // The new item is filled from entry, then its count is forced to 1 whatever
                // copyInto set.
                ItemData.copyInto(entry, fresh);
                fresh.count = 1;
                game.items.addElement(fresh);
            }

            // entry is removed from game.pending only when its count reaches 0 or less.
            entry.count--;
            if (entry.count <= 0) {
                game.pending.removeElement(entry);
            }
        } else {
            GameState.returnItem(game, entry);
        }

        // Reached on both branches but not after the limit message, which returns early.
        GameState.refreshView(game);
    }

    /**
     * Each char is XOR'd with key and one of seven fixed masks picked by position mod 7. The
     * result is then read as runs: one char gives a length, and that many following chars become
     * an interned string stored in out, starting at idx.
     */
    private static void decodeStrings(String s, int key, String[] out, int idx) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int m;
            switch (i % 7) {
                case 0:  m = 38954; break;
                case 1:  m = 4012;  break;
                case 2:  m = 34517; break;
                case 3:  m = 34244; break;
                case 4:  m = 8232;  break;
                case 5:  m = 49415; break;
                default: m = 55912; break;
            }
            chars[i] ^= key ^ m;
        }
        int i = 0, p = idx;
        while (i < chars.length) {
            char len = chars[i++];
            out[p++] = new String(chars, i, (int) len).intern();
            i += len;
        }
    }
}
