/*
 * Turns the session's selected index into an item and asks the player to confirm acting on it. The
 * index counts only those items in GameAssets.items whose kind is GameState.activeKind and which
 * are marked selected. The matching item is passed to Game.showConfirm inside a RecordSaver. Both
 * messages come from stringTable, which the static block fills once through decodeStrings.
 */
package dorrara;

public final class SelectTask implements Task {
    private GameState session;
    private static final String[] stringTable = new String[2];

    static {
        decodeStrings("", 0xb089, stringTable, 0);
        Blank.fill(stringTable);
        int marker = 0x10895AAC;
    }

    public SelectTask(GameState session) {
        this.session = session;
    }

    public final void run2() {
        this.session.refresh();
        // The bound is the size of the whole list, so an index that passes it can still match no
        // counted item; the loop then ends without showing anything.
        if (this.session.selectedIndex >= GameAssets.items.size()) return;
        
        // While the world is busy, only the first message is shown.
        if (Game.world.busy) {
            Game.showMessage(stringTable[0]);
            return;
        }

        int visibleIndex = 0;
        int totalItems = GameAssets.items.size();
        
        int i = 0;
        while (i < totalItems) {
            StateHolder item = (StateHolder) GameAssets.items.elementAt(i);
            
            // For example, with items of kinds [K selected, other, K selected], activeKind K and
            // selectedIndex 1, the match is the third item, at i 2.
            if (item.kind == GameState.activeKind && item.selected) {
                if (visibleIndex == this.session.selectedIndex) {
                    StateHolder selectedItem = (StateHolder) GameAssets.items.elementAt(i);
                    RecordSaver command = new RecordSaver(null, selectedItem);
                    Game.showConfirm(stringTable[1], command);
                    return;
                }
                visibleIndex++;
            }
            i++;
        }
    }

    private static int mapCode(int value) {
        switch (value) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    /**
     * XORs each char with keyOffset and one of seven constants chosen by position mod 7, then
     * splits the result into length-prefixed segments stored from startIndex onward.
     */
    private static void decodeStrings(String data, int keyOffset, String[] targetArray, int startIndex) {
        char[] buffer = data.toCharArray();
        int cursor = 0;
        
        while (cursor < buffer.length) {
            int modulator;
            switch (cursor % 7) {
                case 0: modulator = 0xc107; break;
                case 1: modulator = 0x292; break;
                case 2: modulator = 0x7e5a; break;
                case 3: modulator = 7185; break;
                case 4: modulator = 0xa774; break;
                case 5: modulator = 0x3503; break;
                default: modulator = 0x8294; break;
            }
            buffer[cursor] ^= keyOffset ^ modulator;
            cursor++;
        }

        // each segment is a length char followed by that many chars
        cursor = 0;
        int arrayIdx = startIndex;
        while (cursor < buffer.length) {
            // The leading char is the segment's length; for example, chars 3, a, b, c yield "abc"
            // and move the cursor past all four.
            char currentMarkerChar = buffer[cursor];
            cursor++;
            
            String segment = new String(buffer, cursor, currentMarkerChar).intern();
            targetArray[arrayIdx] = segment;
            
            cursor += currentMarkerChar;
            arrayIdx++;
        }
    }
}
