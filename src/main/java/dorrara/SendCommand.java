package dorrara;

/**
 * Task that sends one four-part packet for a target unit, made of its cellId, a zero byte, a byte
 * value and a zero short; the GameState passed to the constructor is not kept.
 */
public final class SendCommand implements Task {
   private final Unit target;
   private final int value;

   public SendCommand(GameState state, Unit target, int value) {
      this.target = target;
      this.value = value;
   }

   public final void run2() {
      // The value is narrowed to a byte, so 200 is sent as -56; the second and fourth arguments
      // are both zero.
      PacketSender.getInstance().sendPacketQuad(this.target.cellId, (byte)(0x194 ^ 0x194), (byte)this.value, (short)(543 - 446 ^ 0x61));
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0xdc ^ 0xdd;
         case 2:
            return 0x1c4 ^ 0x1c6;
         case 3:
            return 0x2a0 ^ 0x2a3;
         case 4:
            return 527 - 390 ^ 0x8d;
         case 5:
            return 0x115 ^ 0x110;
         default:
            return 349 - 53 ^ 0x128;
      }
   }
}
