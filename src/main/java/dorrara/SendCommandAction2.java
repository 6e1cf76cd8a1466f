/*
 * Sends one four-field packet: the unit id cast to short, zero, the stored index as a byte, and
 * zero.
 */
package dorrara;

public final class SendCommandAction2 implements Task {

    private final Unit item;
    private final int index;

    public SendCommandAction2(GameState gamestate2, Unit item, int index) {
        this.item = item;
        this.index = index;
    }

    public final void run2() {
        PacketSender.getInstance().sendPacketQuad((short)this.item.id, (byte)0, (byte)index, (short)0);
    }
}
