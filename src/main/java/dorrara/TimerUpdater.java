/*
 * Task that charges the player for option 0 of the owner's config, takes that option and then
 * closes the dialog.
 */
package dorrara;

public final class TimerUpdater implements Task {
   private ConfirmAction2 owner;

   public TimerUpdater(ConfirmAction2 confirmAction2) {
      this.owner = confirmAction2;
   }

   public final void run2() {
      // The price is read before takeOption runs, so the charge uses the price of the option as it
      // was before taking it.
      this.owner.state.config.player.gold -= (long)this.owner.state.config.player.getPrice(0);
      this.owner.state.config.takeOption(0);
      Game.closeDialog();
   }

   /**
    * Returns codes 1 to 5 unchanged and 0 for any other value.
    */
   private static int normalizeCode(int code) {
      switch(code) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 0;
      }
   }
}
