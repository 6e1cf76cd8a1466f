/*
 * Task that runs the controller's close-item action and then closes the dialog, the same fallback
 * ItemUseCommand takes when no viewed actor is found.
 */
package dorrara;

public final class ReturnCommand implements Task {
   private GameState controller;

   public ReturnCommand(GameState controller) {
      this.controller = controller;
   }

   public final void run2() {
      this.controller.closeItem.action.run2();
      Game.closeDialog();
   }

   /**
    * Maps 1 to 5 to themselves and anything else to 0.
    */
   private static int mapIndexToCode(int index) {
      switch(index) {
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
         return 396 ^ 396;
      }
   }
}
