/*
 * Task that reads an amount from the input dialog and, when it passes a range check against
 * Walker.frames at the stored index, sends that quantity for the index and closes the dialog.
 */
package dorrara;

public final class QuantityInputCommand implements Task {
   private final int index;

   public QuantityInputCommand(OpenScreenAction2 action, int index) {
      this.index = index;
   }

   public final void run2() {
      try {
         int amount;
         // Accepts 1 up to offsetX minus offsetY: with offsetX 10 and offsetY 4, amounts 1 to 6
         // pass. Non-numeric text or a bad index throws, is swallowed, and leaves the dialog open.
         if ((amount = Integer.parseInt(Game.inputDialog.panel.getText())) > 0 && amount <= Walker.frames[this.index].offsetX - Walker.frames[this.index].offsetY) {
            Game.world.sender.sendQuantity((short)this.index, 1, amount);
            Game.closeDialog();
            return;
         }
      } catch (Exception e) {
      }

   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 512 ^ 513;
      case 2:
         return 2;
      case 3:
         return 670 ^ 669;
      case 4:
         return 883 ^ 887;
      case 5:
         return 661 ^ 656;
      default:
         return 718 ^ 718;
      }
   }
}
