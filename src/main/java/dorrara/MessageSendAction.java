/*
 * Sends one packet for an item when run, through the shared PacketSender instance. The packet
 * carries the item's code widened to int, plus a byte 0.
 */
package dorrara;

public final class MessageSendAction implements Task {

    private final ItemData item;

    // ========================================================================
    // Constructor
    // ========================================================================

    public MessageSendAction(GameState state, ItemData itemData) {
        this.item = itemData;
    }

    @Override
    // ========================================================================
    // run2: action
    // ========================================================================
    public final void run2() {
        // The code is read here at run time, not at construction, so a change to the item's code
        // field in between is what gets sent.
        PacketSender.getInstance().sendShortByteC((int) item.code, (byte) (671 - 671));
    }

    /**
     * Returns indexes 1 to 5 unchanged and 0 for any other.
     */
    private static int codeForIndex(int index) {
        switch (index) {
            case (1):
                return (414 - 330 ^ 0x55);
            case (2):
                return (0x133 ^ 0x131);
            case (3):
                return (0xf2 ^ 0xf1);
            case (4):
                return (742 - 738);
            case (5):
                return (0x17c ^ 0x179);
            default:
                return (0x217 ^ 0x217);
        }
    }
}
