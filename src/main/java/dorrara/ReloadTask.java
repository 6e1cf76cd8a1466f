/*
 * A task that sends the single byte 2 and then runs the action of the session's close item.
 */
package dorrara;

public final class ReloadTask implements Task {
    private GameState session;

    public ReloadTask(GameState session) {
        this.session = session;
    }

    public final void run2() {
        final PacketSender packetSender = PacketSender.getInstance();
        packetSender.sendSingleByte((byte) 2);
        // The packet is sent before the close action runs.
        this.session.closeItem.action.run2();
    }
}
