package dorrara;

/**
 * A Task whose run does nothing. The screen given at construction is not kept, so it can fill a
 * slot that needs an action with no effect.
 */
public final class NoOpTask implements Task {

   public NoOpTask(MenuScreen2 screen) {
   }

   public final void run2() {
   }

   private static int pickOffset(int value) {
      switch(value) {
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 2:
         return 2;
      case 1:
         return 1;
      default:
         return 0;
      }
   }

}
