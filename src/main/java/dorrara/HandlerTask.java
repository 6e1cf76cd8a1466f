/*
 * A Task whose run tells the ItemListScreen it was built with to flash its deselected state.
 */
package dorrara;

public final class HandlerTask implements Task {
   private ItemListScreen screen;

   public HandlerTask(ItemListScreen screen) {
      this.screen = screen;
   }

   public final void run2() {
      this.screen.flashDeselected();
   }

   /**
    * Identity for 1 through 5; any other input yields 0.
    */
   private static int clampIndex(int value) {
      switch(value) {
      case 1:
         return 994 - 993;
      case 2:
         return 0x155 ^ 0x157;
      case 3:
         return 743 - 740;
      case 4:
         return 512 - 508;
      case 5:
         return 166 - 161;
      default:
         return 0x220 ^ 0x220;
      }
   }
}
