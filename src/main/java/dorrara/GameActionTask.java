/*
 * A Task that, when run, fires the action behind the back command of the dispatcher's session and
 * then closes the open dialog, in that order.
 */
package dorrara;

public final class GameActionTask implements Task {
   private ActionDispatcher3 dispatcher;

   public GameActionTask(ActionDispatcher3 dispatcher) {
      this.dispatcher = dispatcher;
   }

   public final void run2() {
      ActionDispatcher3 dispatcher = this.dispatcher;
      dispatcher.session.backCommand.action.run2();
      Game.closeDialog();
   }

   /**
    * Maps 1 to 5 onto themselves and any other value to 0.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 137 - 136;
      case 2:
         return 554 - 456 ^ 0x60;
      case 3:
         return 141 - 138;
      case 4:
         return 0x1bb ^ 0x1bf;
      case 5:
         return 391 - 386;
      default:
         return 0x3cd ^ 0x3cd;
      }
   }
}
