/*
 * Task that passes the stored member ids to the world as the party, then closes the dialog.
 */
package dorrara;

public final class SaveStatsAction implements Task {

    private final short memberIds[];

    public SaveStatsAction(PacketHandler packethandler, short aword0[]) {
        memberIds = aword0;
    }

    public final void run2() {
        Game.world.setPartyMembers(memberIds);
        Game.closeDialog();
    }
}
