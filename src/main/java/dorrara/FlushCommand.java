/*
 * Task that refreshes the lines of the holder's owner, first setting the owner's inputDelay to 5
 * whenever Game.dirty is set.
 */
package dorrara;

public final class FlushCommand implements Task {
   private MenuBuildTask holder;

   public FlushCommand(MenuBuildTask holder) {
      this.holder = holder;
   }

   public final void run2() {
      if (Game.dirty) {
         MenuBuildTask task;
         (task = this.holder).owner.inputDelay = (byte)5;
      }

      MenuBuildTask task;
      (task = this.holder).owner.updateLines();
   }

   /**
    * Maps 1 to 5 onto themselves (856 ^ 857 is 1, 642 ^ 646 is 4) and anything else to 0.
    */
   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 856 ^ 857;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 642 ^ 646;
      case 5:
         return 5;
      default:
         return 0;
      }
   }
}
