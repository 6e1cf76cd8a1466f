package dorrara;

/**
 * Task that passes the code of the owner's current actor to the owner's handler.
 */
public final class ActionHandler2 implements Task {
   private GameCanvas2 owner;

   public ActionHandler2(GameCanvas2 owner) {
      this.owner = owner;
   }

   public final void run2() {
      owner.handler.handle(((Actor) owner.actor).code);
      return;
   }

   /** Returns index for 1 to 5, otherwise 0. */
   private static int indexToCode(int index) {
      switch (index) {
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
