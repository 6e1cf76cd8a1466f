package dorrara;

/**
 * A Task that forwards each run to handleAction on the GameState given at construction. This lets
 * code that holds only a Task trigger that state's action.
 */
public final class Runner implements Task {

   private GameState worker;

   public Runner(GameState gString2) {
      this.worker = gString2;
   }

   public final void run2() {
      this.worker.handleAction();
   }

   private static int pickOffset(int value) {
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
