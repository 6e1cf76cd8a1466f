package dorrara;

// The left soft key of ListScreen on a filled slot: asks the server to enter the world with the selected
// character (op 13, byte 1) and shows the loading radar, as RetryCountdown does when it logs in again
// (with the slot kept here).
public final class ListPlayAction implements Task {
    public final ListScreen screen;

    public ListPlayAction(ListScreen screen) {
        this.screen = screen;
    }

    public final void run2() {
        RetryCountdown.selectedIndex = screen.selectedIndex;
        PacketSender.getInstance().sendIntWithByte(screen.items[screen.selectedIndex].characterId, 1);
        Game.world.player.spawnX = screen.visibleItems[screen.selectedIndex].spawnX;
        Game.world.player.spawnY = screen.visibleItems[screen.selectedIndex].spawnY;
        Game.world.player.spawnZ = screen.visibleItems[screen.selectedIndex].spawnZ;
        RadarView.getInstance().show();
        ListScreen.instance.visibleItems = null;
        ListScreen.instance = null;
    }
}
