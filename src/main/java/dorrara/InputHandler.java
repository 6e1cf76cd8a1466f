/*
 * Task that sends the entry selected in a ListSelectAction2's list to the server as a one-byte
 * packet, then shows the world view again and resets the list.
 */
package dorrara;

public final class InputHandler implements Task {
   private ListSelectAction2 canvas;

   public InputHandler(ListSelectAction2 canvas) {
      this.canvas = canvas;
   }

   public final void run2() {
      // Only an index inside the list's bounds is sent; a negative index or an empty list skips
      // straight to the cleanup below.
      if (this.canvas.list.selectedIndex >= 0 && this.canvas.list.selectedIndex < this.canvas.list.items.size()) {
         String entry = (String)this.canvas.list.items.elementAt(this.canvas.list.selectedIndex);
         // The entry must be a decimal integer or parseInt throws NumberFormatException, which is
         // not caught here; narrowing to a byte keeps the low 8 bits, so "300" is sent as 44.
         int parsed = Integer.parseInt(entry);
         PacketSender sender = PacketSender.getInstance();
         byte value = (byte)parsed;
         SaveBuffer packet = new SaveBuffer((byte)(0x334 ^ 0xfffffcf5));
         try {
            packet.getOutput().writeByte(value);
         } catch (Exception e) {
            e.printStackTrace();
         }
         sender.connection.send(packet);
      }

      // Cleanup runs whether or not anything was sent: the world is shown, the selection goes back
      // to zero and all list items are removed.
      Game.world.show();
      this.canvas.list.selectedIndex = (byte)(810 - 810);
      this.canvas.list.items.removeAllElements();
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 540 - 539;
         case 2:
            return 0x227 ^ 0x225;
         case 3:
            return 0x26b ^ 0x268;
         case 4:
            return 0x1f7 ^ 0x1f3;
         case 5:
            return 988 - 983;
         default:
            return 0x34 ^ 0x34;
      }
   }
}
