/*
 * Sends the item's code with the stored slot and mode through PacketSender.sendShortIntByte, then
 * closes the dialog.
 */
package dorrara;

public final class SendPacketTask implements Task {

    private final ItemData item;
    private final int slot;
    private final byte mode;

    public SendPacketTask(DeferredCommand owner, ItemData item, int slot, byte mode) {
        this.item = item;
        this.slot = slot;
        this.mode = mode;
    }

    public final void run2() {
        PacketSender.getInstance().sendShortIntByte(this.item.code, this.slot, this.mode);
        Game.closeDialog();
    }
}
