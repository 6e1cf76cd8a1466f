package dorrara;

public final class SaveStatsAction implements Task {

    private final short values[];

    public SaveStatsAction(PacketHandler packethandler, short aword0[]) {
        values = aword0;
    }

    public final void run2() {
        Game.world.setPartyMembers(values);
        Game.closeDialog();
    }
}
