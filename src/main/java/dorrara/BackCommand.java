/*
 * Task that runs the back action stored on the controller's session and then closes the open
 * dialog through Game.
 */
package dorrara;

public final class BackCommand implements Task {
   private ActionDispatcher3 controller;

   public BackCommand(ActionDispatcher3 controller) {
      this.controller = controller;
   }

   public final void run2() {
      ActionDispatcher3 context;
      (context = this.controller).session.backCommand.action.run2();
      Game.closeDialog();
   }

   /**
    * Returns 1 to 5 unchanged (case 4 computes to 4, 803 ^ 807) and 0 for any other index.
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
         return 803 ^ 807;
      case 5:
         return 5;
      default:
         return 0;
      }
   }
}
