package dorrara;

// Declines a party invitation (packet -11, kind 1, answer false); ItemUseAction is the accept side.
public final class RejectPartyAction implements Task {
    private final short inviterId;

    public RejectPartyAction(PacketHandler handler, short inviterId) {
        this.inviterId = inviterId;
    }

    public final void run2() {
        PacketSender.getInstance().sendBoolPacket(inviterId, (byte) 1, false);
        Game.closeDialog();
    }
}
