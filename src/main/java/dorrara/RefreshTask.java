/*
 * Refreshes the screen reachable through the held MenuCommands each time the task runs.
 */
package dorrara;

public final class RefreshTask implements Task {
   private MenuCommands holder;

   public RefreshTask(MenuCommands holder) {
      this.holder = holder;
   }

   public final void run2() {
      this.holder.screen.refresh();
   }

   /**
    * Returns 1 to 5 unchanged, otherwise 0.
    */
   private static int caseValue(int i) {
      switch(i) {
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
