/*
 * A Task whose run2 refreshes the GameState given at construction, plus a static helper that
 * returns 1 to 5 unchanged and 0 otherwise.
 */
package dorrara;

public final class CallbackTask2 implements Task {
   private GameState state;

   public CallbackTask2(GameState state) {
      this.state = state;
   }

   public final void run2() {
      this.state.refresh();
   }

   private static int caseValue(int value) {
      switch(value) {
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
