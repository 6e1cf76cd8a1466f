/*
 * Task that captures a slot, count and amount when built and later passes them unchanged to
 * GameState.useItem, so the item is used only when the task runs.
 */
package dorrara;

public final class DelayedCallTask implements Task {
   private GameState controller;
   private final short slot;
   private final int count;
   private final int amount;

   public DelayedCallTask(GameState controller, short slot, int count, int amount) {
      this.controller = controller;
      this.slot = slot;
      this.count = count;
      this.amount = amount;
   }

   public final void run2() {
      this.controller.useItem(this.slot, this.count, this.amount);
   }

   /**
    * Each case folds to its own index (for example 487 - 290 ^ 198 is 3); the default folds to 0.
    */
   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 457 - 456;
      case 2:
         return 449 ^ 451;
      case 3:
         return 487 - 290 ^ 198;
      case 4:
         return 192 ^ 196;
      case 5:
         return 436 - 104 ^ 329;
      default:
         return 315 - 233 ^ 82;
      }
   }
}
