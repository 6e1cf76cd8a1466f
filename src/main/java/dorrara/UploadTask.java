/*
 * Task that submits the game's filled slots and item counts through PacketSender and then clears
 * them. It first checks calcTotal(true) against 5 and calcTotal(false) against
 * GameState.requiredAmount. Failing either check shows a message and returns, with nothing sent or
 * cleared. On success it gathers non-null slots with slot 2 first and builds a six-byte count
 * array from the items. It then sends both, shows a message, empties the slots and items, and
 * calls refresh.
 */
package dorrara;

import java.util.Vector;

public final class UploadTask implements Task {

    /**
     * The game whose slots and items are read, sent and cleared. It is set once by the
     * constructor.
     */
    private GameState game;

    private static final String[] strings;
    // Decodes the string table
    static {
        // Four messages: one for too small a total, two that wrap requiredAmount, and one shown
        // after sending.
        strings = new String[4];
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        final int seed = 0xd011;
        int key;
        for (int index = 0; index < length; index++) {
            switch (index % 7) {
                case 0:
                    key = 0x4e2c;
                    break;
                case 1:
                    key = 0x9f08;
                    break;
                case 2:
                    key = 0xfab5;
                    break;
                case 3:
                    key = 0x0f1a;
                    break;
                case 4:
                    key = 0xc08b;
                    break;
                case 5:
                    key = 0xe182;
                    break;
                default:
                    key = 0xcf73;
                    break;
            }
            chars[index] ^= (key ^ seed);
        }
        int offset = 0;
        int location = 0;
        int len;
        while (offset < length) {
            len = chars[offset++];
            strings[location++] = new String(chars, offset, len).intern();
            offset += len;
        }
        Blank.fill(strings);
        int i = 0x073d20e6;
    }

    public UploadTask(final GameState game2) {
        this.game = game2;
    }

    public final void run2() {
        // This check runs before the requiredAmount check. A total below 5 stops here.
        if (this.game.calcTotal(true) < 5) {
            Game.showMessage(strings[0]);
            return;
        }
        if (this.game.calcTotal(false) < GameState.requiredAmount) {
            // Builds the message with requiredAmount placed between the second and third table
            // strings.
            Game.showMessage(new StringBuffer(strings[1]).append(GameState.requiredAmount).append(strings[2]).toString());
            return;
        }
        final Vector vector = new Vector<Object>();
        // slot 2 is sent first
        if (GameState.slotsOf(this.game)[2] != null) {
            vector.addElement(GameState.slotsOf(this.game)[2]);
        }
        // The remaining slots follow in ascending order, skipping 2 so it is not added twice. For
        // example, slots [a, null, c, d] give c, a, d.
        for (int i = 0; i < GameState.slotsOf(this.game).length; ++i) {
            if (i != 2) {
                if (GameState.slotsOf(this.game)[i] != null) {
                    vector.addElement(GameState.slotsOf(this.game)[i]);
                }
            }
        }
        // One entry per final digit 1 to 6. Digits with no matching item stay 0.
        final byte[] array = new byte[6];
        for (int size = this.game.items.size(), j = 0; j < size; ++j) {
            final ItemData itemData = (ItemData)this.game.items.elementAt(j);
            final StateHolder template = GameAssets.findEntity(itemData.code);
            // The entity name's last character, read as a digit, picks the entry, so a name ending
            // in 3 writes index 2. The count is cast to byte, so values above 127 wrap. A later
            // item with the same digit overwrites an earlier one. A non-digit ending throws
            // NumberFormatException, and a digit outside 1 to 6 indexes out of bounds.
            array[Integer.parseInt(template.name.substring(template.name.length() - 1)) - 1] = (byte)itemData.count;
        }
        PacketSender.getInstance().sendVectorBytes(vector, array);
        Game.showMessage(strings[3], false);
        // Clearing happens only on the success path, after the send and the message.
        for (int k = 0; k < GameState.slotsOf(this.game).length; ++k) {
            GameState.slotsOf(this.game)[k] = null;
        }
        if (this.game.items != null) {
            this.game.items.removeAllElements();
        }
        this.game.refresh();
    }

    private static int mapCode(final int x) {
        switch (x) {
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
}
