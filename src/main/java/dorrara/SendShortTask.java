/*
 * Sends the selected record's id over the sender's connection, in a buffer tagged with command
 * byte -53.
 */
package dorrara;

public final class SendShortTask implements Task {

    private ItemListScreen2 owner;

    public SendShortTask(ItemListScreen2 owner) {
        this.owner = owner;
    }

    public final void run2() {
        // an empty list (no letters) has no record to name: the command does nothing
        if (this.owner.items.size() == 0) {
            return;
        }
        PacketSender sender = PacketSender.getInstance();
        // selectedIndex is static, so it is shared by every ItemListScreen2 rather than read from
        // this owner.
        short id = ((ItemRecord) this.owner.items.elementAt(ItemListScreen2.selectedIndex)).id;
        PacketSender packetSender = sender;
        SaveBuffer buffer = new SaveBuffer((byte) -53);
        try {
            buffer.getOutput().writeShort(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        packetSender.connection.send(buffer);
    }
}
