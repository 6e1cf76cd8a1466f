/*
 * When run, sends the owner RecordChecker's model records through PacketSender with type 1, shows
 * a status message, and then empties that records vector. The constructor only stores the owner,
 * so the records are read at run time, not at construction.
 */
package dorrara;

public final class ClearQueueAction
implements Task {

    /**
     * The RecordChecker whose model.records vector each run sends and then clears.
     */
    private RecordChecker owner;
    private static final String[] strings = new String[1];

    static {
        // Fills the one-entry string table at class load, before any run reads strings[0].
        decodeStrings("", 57132, strings, 0);
        Blank.fill(strings);
        int i = 26848 << 16 | 10585;
    }

    public ClearQueueAction(RecordChecker recordChecker) {
        this.owner = recordChecker;
    }

    @Override
    public final void run2() {
        // The records are passed before the clear below. A second run with no new records
        // therefore passes an empty vector.
        PacketSender.getInstance().sendTypedVector(1, this.owner.model.records);
        Game.showMessage(strings[0], false);
        this.owner.model.records.removeAllElements();
    }

    /**
     * Maps 1 through 5 to themselves and any other value to 0, e.g. 9 gives 0.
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

    /**
     * Each char is XORed with key ^ mask, with mask taken from seven constants by position mod 7.
     * The result is then read as a length char followed by that many chars, and each entry is
     * interned into successive slots from offset.
     */
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 41513;
                    break;
                case 1:
                    mask = 19333;
                    break;
                case 2:
                    mask = 49604;
                    break;
                case 3:
                    mask = 36142;
                    break;
                case 4:
                    mask = 18833;
                    break;
                case 5:
                    mask = 13741;
                    break;
                default:
                    mask = 31959;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
