/*
 * Task that asks the sender to remove the player's actor by id, sets the player's active flag to 0
 * and clears the active dialog; the constructor argument is not kept.
 */
package dorrara;

public final class ResetCommand implements Task {
   public ResetCommand(StartAction2 action) {
   }

   public final void run2() {
      Game.world.sender.removeActor((int)Game.world.player.id);
      Game.world.player.active = (byte) 0;
      Game.activeDialog = null;
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 244 ^ 240;
      case 5:
         return 5;
      default:
         return 0;
      }
   }
}
