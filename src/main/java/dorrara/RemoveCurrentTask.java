package dorrara;

public final class RemoveCurrentTask implements Task {
    private ShowInfoCommand owner;

    public RemoveCurrentTask(ShowInfoCommand owner) {
        this.owner = owner;
    }

    public final void run2() {
        PacketSender.getInstance().sendShortC(((Actor)this.owner.list.items.elementAt(ItemListScreen2.selectedIndex)).actorId);
        this.owner.list.items.removeElementAt(ItemListScreen2.selectedIndex);
        ItemListScreen2.selectedIndex--;
        Game.closeDialog();
        ItemListScreen2.relayout(this.owner.list);
    }
}
