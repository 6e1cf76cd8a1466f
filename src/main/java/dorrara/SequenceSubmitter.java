/*
 * Submits the slot contents and per-tier item counts from a GameState in one packet, then empties
 * both. run2 first checks two totals from the state and stops with a message if either is too low,
 * so nothing is sent or cleared in that case. Slot 2 is sent first, followed by the other non-null
 * slots in index order.
 */
package dorrara;

import java.util.Vector;

public final class SequenceSubmitter implements Task {

    // Filled by decode() when the class loads
    private static final String[] strings = new String[4];

    static {
        decode("", 32233, strings, 0);
        Blank.fill(strings);
        int i = 5322 << 16 | 15411;
    }


    /**
     * State whose slots and items run2 reads, sends and then clears.
     */
    private GameState context;

    public SequenceSubmitter(GameState context) {
        this.context = context;
    }

    public final void run2() {
        // Requires at least 5 from calcTotal(true) and a non-negative calcTotal(false).
        if (this.context.calcTotal(true) < 5) {
            Game.showMessage(strings[0]);
            return;
        } else if (this.context.calcTotal(false) < 0) {
            Game.showMessage(new StringBuffer(strings[1]).append(0).append(strings[2]).toString());
            return;
        }

        Vector slotItems = new Vector();
        if (GameState.slotsOf(this.context)[2] != null) {
            slotItems.addElement(GameState.slotsOf(this.context)[2]);
        }
        for (int i = 911 - 911; i < GameState.slotsOf(this.context).length; i++) {
            if ((i != 2) && (GameState.slotsOf(this.context)[i] != null)) {
                slotItems.addElement(GameState.slotsOf(this.context)[i]);
            }
        }
        // Each item's entity name must end in a digit 1 to 6 naming its count cell, or parsing or
        // indexing throws; two items with the same digit leave the later count, and the byte cast
        // keeps the low 8 bits, so 300 becomes 44.
        byte[] counts = new byte[6];
        int n = this.context.items.size();
        for (int i = 0; i < n; i++) {
            ItemData item = (ItemData) this.context.items.elementAt(i);
            StateHolder entity = GameAssets.findEntity(item.code);
            String suffix = entity.name.substring(entity.name.length() - 1);

            counts[Integer.parseInt(suffix) - 1] = (byte)item.count;
        }
        PacketSender.getInstance().sendVectorBytes(slotItems, counts);
        Game.showMessage(strings[3], false);
        // Clearing comes after sending; the Vector holds its own references, so nulling slots does
        // not change its contents.
        for (int i = 0; i < GameState.slotsOf(this.context).length; i++) {
            GameState.slotsOf(this.context)[i] = null;
        }
        if (this.context.items != null) {
            this.context.items.removeAllElements();
        }
        this.context.refresh();
    }

    /**
     * Returns mode unchanged for 1 through 5 and 0 for anything else.
     */
    private static int switchCode(int mode) {
        switch (mode) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default:
                return 0;
        }
    }

    // Each entry is stored as a length char followed by that many chars
    private static void decode(String data, int key, String[] out, int start) {
        // Each char is XORed with key ^ a mask chosen by its position mod 7, then the result is
        // split into entries from slot start onward, so out must have room for every entry.
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 61273;
                    break;
                case 1:
                    mask = 3381;
                    break;
                case 2:
                    mask = 49781;
                    break;
                case 3:
                    mask = 40155;
                    break;
                case 4:
                    mask = 1178;
                    break;
                case 5:
                    mask = 43483;
                    break;
                default:
                    mask = 34075;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int index = 0;
        int slot = start;
        while (index < chars.length) {
            char len = chars[index];
            index++;
            out[slot] = new String(chars, index, len).intern();
            index += len;
            slot++;
        }
    }


}
