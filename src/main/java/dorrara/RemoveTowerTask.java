/*
 * Removes a tower: it closes the dialog, sends the slot index as a short, removes the selected
 * list entry and clears the player's tower slot.
 */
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
            .sendShort((short) this.index);
        
        // The list entry is removed at selectedIndex, while index picks the tower slot.
        this.screen.gameState.entries.removeElementAt(this.screen.gameState.selectedIndex);
        Game.world.player.towerSlots[this.index] = 0;
        Game.activeDialog = null;
    }
}
