/*
 * Flushes the held GameState through GameState.flush whenever the task runs.
 */
package dorrara;

public final class StateFlusher implements Task {
   private GameState owner;

   public StateFlusher(GameState owner) {
      this.owner = owner;
   }

   public final void run2() {
      GameState.flush(this.owner);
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
