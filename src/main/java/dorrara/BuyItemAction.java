/*
 * Handles a purchase confirmed from a dialog. run2 compares the player's gold with the price held
 * by the dialog action's screen. If the gold falls short it shows a message and stops; otherwise
 * it deducts the price, reports the purchase to the server as a single byte and closes the dialog.
 * The static block fills the class's string table before any message lookup.
 */
package dorrara;

public final class BuyItemAction implements Task {

    private static final String[] strings = new String[951 - 21 - (0x320 ^ 0x81)];

    static {
        decodeStrings("", 0x2ed ^ 0x43 ^ (46225 - 300 ^ 0x18b), strings, 406 - 195 ^ 0xf0 ^ (0x22d ^ 0x20e));
        Blank.fill(strings);
        final int intVal = (0xbd ^ 0x58a8) << 963 - 947 | 29619 - 603;
    }

    /**
     * Source of the price; run2 reads it through action.screen for both the check and the
     * deduction.
     */
    private ShowDialogAction2 action;
    
    public BuyItemAction(ShowDialogAction2 action) {
        this.action = action;
    }

    public final void run2() {
        // Only strictly less gold is refused: with 100 gold and a price of 100 the purchase goes
        // through and leaves 0 gold.
        if (Game.world.player.gold < action.screen.price) {
            Game.showMessage(strings[(0xc6 ^ 0x2aa) - (479 - 67) ^ 821 - 613]);
            return;
        }
        // Gold is taken before the packet is sent, so the local balance already reflects the
        // purchase when the server is notified.
        Game.world.player.gold -= action.screen.price;
        // The current game-state type decides which sender call carries the byte and whether the
        // close variant is used.
        if (GameState.types[GameState.typeIndex] == 788 - 767) {
            PacketSender.getInstance().sendByteClose(0xf ^ 0xe);
        } else {
            PacketSender.getInstance().sendByteS(0x299 ^ 0x298);
        }
        Game.closeDialog();
    }

    /**
     * Maps the codes 1 to 5 to fixed values and any other input to one default value.
     */
    private static int decodeMapCode(int i) {
        switch (i) {
            case 0x01: 
                return 0x33b ^ 0x33a;
            case 0x02: 
                return 455 - 453;
            case 0x03: 
                return 0x7b ^ 0x78;
            case 0x04: 
                return 552 - 176 ^ 0x17c;
            case 0x05: 
                return 0x13c ^ 0x139;
            default: 
                return 0x10c ^ 0x10c;
        }
    }

    // Decodes the XOR-masked string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String encrypted, int key, String[] out, int outOffset) {
        // Each char is XORed with the key combined with a mask chosen by its position modulo a
        // fixed count. The cases continue the loop and skip the line after the switch, so only
        // positions with other remainders reach that last mask.
        char[] data = encrypted.toCharArray();
        for (int j = 518 - 518; j < data.length; ++j) {
            switch (j % (413 - 85 ^ 0x14f)) {
                case 0: {
                    data[j] = (char)(data[j] ^ (key ^ 54561 - 401 ^ 0x1db));
                    continue;
                }
                case 1: {
                    data[j] = (char)(data[j] ^ (key ^ 0x303 ^ 0x2665));
                    continue;
                }
                case 2: {
                    data[j] = (char)(data[j] ^ (key ^ 3555 - 118));
                    continue;
                }
                case 3: {
                    data[j] = (char)(data[j] ^ (key ^ 0x97 ^ 0x76bd));
                    continue;
                }
                case 4: {
                    data[j] = (char)(data[j] ^ (key ^ 29050 - 79));
                    continue;
                }
                case 5: {
                    data[j] = (char)(data[j] ^ (key ^ 0x37b ^ 0x170a));
                    continue;
                }
            }
            data[j] = (char)(data[j] ^ (key ^ 40142 - 129 ^ 0x15e));
        }
        int dataOffset = 574 - 335 ^ 0xef;
        // Each length char, read as an int, sets how many following chars form the entry. The loop
        // stops once the offset reaches the end, so out needs a free slot for every record.
        while (dataOffset < data.length) {
            int length = data[dataOffset++];
            out[outOffset++] = new String(data, dataOffset, length).intern();
            dataOffset+=length;
        }
    }
}
