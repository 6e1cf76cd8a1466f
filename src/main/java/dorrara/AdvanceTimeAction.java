package dorrara;

public final class AdvanceTimeAction implements Task {

    private ConfirmPurchaseAction holder;

    public AdvanceTimeAction(ConfirmPurchaseAction confirmpurchaseaction) {
        holder = confirmpurchaseaction;
    }

    public final void run2() {
        holder.owner.screen.player.money -= (long) holder.owner.screen.player.getPrice(1);
        holder.owner.screen.controls.setMode(0);
        Game.closeAllDialogs();
    }
}
