/*
 * Charges the player the option-1 price from their gold, applies option 1 to the owner's config,
 * then closes the open dialog.
 */
package dorrara;

public final class AdvanceTimeAction implements Task {

    private ConfirmPurchaseAction holder;

    public AdvanceTimeAction(ConfirmPurchaseAction holder) {
        this.holder = holder;
    }

    public final void run2() {
        holder.owner.config.player.gold -= (long) holder.owner.config.player.getPrice(1);
        holder.owner.config.takeOption(1);
        Game.closeDialog();
    }
}
