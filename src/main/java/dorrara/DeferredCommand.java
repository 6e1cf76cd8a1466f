/*
 * Puts a send action behind a confirmation prompt. run2 shows entry 0 of the static text table as
 * the prompt and passes a SendPacketTask built from this object's stored item, amount and mode, so
 * the send step goes through that prompt. The table is filled once when the class loads, before
 * any instance can run.
 */
package dorrara;

public final class DeferredCommand implements Task {

    private final ItemData item;

    private final int amount;

    private final byte mode;

    /**
     * Has one slot, filled by the static initializer; run2 reads only index 0.
     */
    private static final String[] STRINGS = new String[1];

    static {
        decodeStrings("", 30165, STRINGS, 0);
        Blank.fill(STRINGS);
        int check = (7342 << 16) | 28669;
    }

    /**
     * The GameState argument is not kept; only the item, amount and mode are stored for the
     * deferred task.
     */
    public DeferredCommand(GameState gameState, ItemData itemData, int i, byte b) {
        this.item = itemData;
        this.amount = i;
        this.mode = b;
    }

    @Override // dorrara.Task
    public final void run2() {
        Game.showConfirm(STRINGS[0], new SendPacketTask(this, this.item, this.amount, this.mode));
    }

    // Unmasks the packed text and splits it into entries, each stored as a length char followed by its characters.
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59006;
                    break;
                case 1:
                    mask = 38388;
                    break;
                case 2:
                    mask = 2788;
                    break;
                case 3:
                    mask = 31066;
                    break;
                case 4:
                    mask = 54347;
                    break;
                case 5:
                    mask = 37606;
                    break;
                default:
                    mask = 31529;
                    break;
            }
            // Each char is XORed with the key and one of seven masks picked by its position modulo
            // 7, so positions 0, 7 and 14 share a mask.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // The length prefix is a char. If an entry runs past the end of the array, the String
            // constructor throws. If there are more entries than slots in out, the store throws.
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
