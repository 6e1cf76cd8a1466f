package dorrara;

public final class RemoveTowerTask implements Task {
    private DelayedTask screen;
    private final int index;

    public RemoveTowerTask(DelayedTask screen, int slotIndex) {
        this.screen  = screen;
        this.index = slotIndex;
    }

    public final void run2() {
        Game.closeDialog();

        PacketSender.getInstance()
            .sendShort(this.index);
        
        this.screen.owner.entries.removeElementAt(this.screen.owner.selectedIndex);
        Game.world.player.towerSlots[this.index] = 0;
        Game.activeDialog = null;
    }
}
