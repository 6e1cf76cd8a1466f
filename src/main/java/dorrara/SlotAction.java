package dorrara;

/**
 * Task that shows a popup on the GameCanvas2's active label, with the text GameAssets.randomText
 * returns for the stored slot, passing 500 as the third argument to showPopup.
 */
public final class SlotAction implements Task {
   private GameCanvas2 game;
   private final int slot;

   public SlotAction(GameCanvas2 game, int slot) {
      this.game = game;
      this.slot = slot;
   }

   public final void run2() {
      GameCanvas2.showPopup(this.game.activeLabel, GameAssets.randomText(this.slot), 0x10a ^ 0xfe);
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0x30d ^ 0x30c;
         case 2:
            return 0x10e ^ 0x10c;
         case 3:
            return 599 - 596;
         case 4:
            return 565 - 310 ^ 0xfb;
         case 5:
            return 375 - 370;
         default:
            return 0x29e ^ 0x29e;
      }
   }
}
