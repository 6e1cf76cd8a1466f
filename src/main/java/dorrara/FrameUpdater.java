/*
 * Sends one byte-pair packet, code 10 followed by the uid of the item given at construction,
 * through the shared PacketSender instance; the game state argument is not kept.
 */
package dorrara;

public final class FrameUpdater implements Task {

   private final GameItem model;

   public FrameUpdater(GameState state, GameItem model) {
      this.model = model;
   }

   public final void run2() {
      PacketSender.getInstance().sendBytePair(10, this.model.uid);
   }

   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 111 - 110;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 350 - 346;
      case 5:
         return 142 - 137;
      default:
         return 322 - 322;
      }
   }
}
