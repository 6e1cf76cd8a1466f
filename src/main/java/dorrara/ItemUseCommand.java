/*
 * Task that sends the viewed NPC's id to the server when that actor exists, otherwise runs the
 * controller's close-item action; both paths then close the dialog.
 */
package dorrara;

public final class ItemUseCommand implements Task {
   private GameState controller;

   public ItemUseCommand(GameState controller) {
      this.controller = controller;
   }

   public final void run2() {
      Unit unit;
      if ((unit = (Actor)Game.world.findActor(Game.world.viewedNpcId)) != null) {
         // The byte works out to 1: 661 - 302 is 359, 359 ^ 102 is 257, and the byte cast keeps
         // the low 8 bits.
         Game.world.sender.sendShortByte((short) unit.id, (byte)(661 - 302 ^ 102));
      } else {
         this.controller.closeItem.action.run2();
      }

      Game.closeDialog();
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 1;
      case 2:
         return 662 - 192 ^ 468;
      case 3:
         return 3;
      case 4:
         return 836 - 351 ^ 481;
      case 5:
         return 474 - 469;
      default:
         return 771 - 771;
      }
   }
}
