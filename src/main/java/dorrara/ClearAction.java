/*
 * A task whose run2 clears Game.activeDialog so that no dialog stays active; the StatusTask given
 * to the constructor is neither stored nor used.
 */
package dorrara;

public final class ClearAction implements Task {
   public ClearAction(StatusTask menu) {
   }

   public final void run2() {
      Game.activeDialog = null;
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 818 - 478 ^ 0x155;
         case 2:
            return 0x3e1 ^ 0x3e3;
         case 3:
            return 0x61 ^ 0x62;
         case 4:
            return 234 - 230;
         case 5:
            return 715 - 463 ^ 0xf9;
         default:
            return 454 - 419 ^ 0x23;
      }
   }
}
