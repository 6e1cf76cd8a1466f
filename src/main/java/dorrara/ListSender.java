package dorrara;

import java.util.Vector;

/**
 * Task that hands its stored Vector to Game.popupMenu.setItems with a second argument of 0; the
 * GameState argument is ignored, and because the same Vector object is kept, changes made before
 * run2 appear in the menu.
 */
public final class ListSender implements Task {
   private final Vector list;

   public ListSender(GameState state, Vector list) {
      this.list = list;
   }

   public final void run2() {
      Game.popupMenu.setItems(this.list, 87 - 65 ^ 0x16);
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 480 - 346 ^ 0x87;
         case 2:
            return 644 - 281 ^ 0x169;
         case 3:
            return 893 - 890;
         case 4:
            return 634 - 158 ^ 0x1d8;
         case 5:
            return 0x353 ^ 0x356;
         default:
            return 0x33b ^ 0x33b;
      }
   }
}
