package dorrara;

/**
 * Task that, when the GameCanvas2 has an active label, sends a two-byte message through the
 * canvas's sender: the byte 4 followed by the label's cellId.
 */
public final class SelectionSender implements Task {
   private GameCanvas2 game;

   public SelectionSender(GameCanvas2 game) {
      this.game = game;
   }

   public final void run2() {
      if (this.game.activeLabel != null) {
         // The cast needs activeLabel to be a TimedLabel, or a ClassCastException is thrown;
         // cellId is cut to a byte, keeping only its low 8 bits.
         Unit label = (TimedLabel)this.game.activeLabel;
         this.game.sender.sendTwoBytesB((byte)(662 - 658), (byte)label.cellId);
      }

   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 28 - 27;
         case 2:
            return 433 - 4 ^ 0x1af;
         case 3:
            return 256 - 58 ^ 0xc5;
         case 4:
            return 0x35d ^ 0x359;
         case 5:
            return 500 - 101 ^ 0x18a;
         default:
            return 0x92 ^ 0x92;
      }
   }
}
