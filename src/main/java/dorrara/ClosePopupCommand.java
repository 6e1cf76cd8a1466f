/*
 * Task that sends a typed vector with type 0 and a null payload through the shared PacketSender,
 * then closes the dialog; the canvas given to the constructor is not kept.
 */
package dorrara;

public final class ClosePopupCommand implements Task {
   public ClosePopupCommand(GameCanvas2 canvas) {
   }

   public final void run2() {
      PacketSender.getInstance().sendTypedVector(0, null);
      Game.closeDialog();
   }

   /**
    * Maps 1 through 5 to themselves and anything else to 0.
    */
   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 103 ^ 102;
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
