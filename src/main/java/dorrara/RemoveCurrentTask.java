/*
 * Sends the selected actor's actorId to the server, removes that entry from the owner's list,
 * closes the dialog and lays the list out again.
 */
package dorrara;

public final class RemoveCurrentTask implements Task {
    private ShowInfoCommand owner;

    public RemoveCurrentTask(ShowInfoCommand owner) {
        this.owner = owner;
    }

    public final void run2() {
        PacketSender.getInstance().sendShortC(((Actor)this.owner.list.items.elementAt(ItemListScreen2.selectedIndex)).actorId);
        this.owner.list.items.removeElementAt(ItemListScreen2.selectedIndex);
        // Selection moves back one and is clamped at 0 when index 0 was removed.
        if (--ItemListScreen2.selectedIndex < 0) {
            ItemListScreen2.selectedIndex = 0;
        }
        Game.closeDialog();
        ItemListScreen2.relayout(this.owner.list);
    }
}
