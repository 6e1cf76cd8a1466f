/*
 * Plain mutable holder of public int fields for a count, a total, a position, a size, a speed and
 * an offset, with no behaviour of its own; every field starts at zero.
 */
package dorrara;

public final class Counters {
   public int count;
   public int total;
   public int x;
   public int y;
   public int width;
   public int height;
   public int speed;
   public int offset = 0x354 ^ 0x354;

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 0x367 ^ 0x366;
         case 2:
            return 562 - 560;
         case 3:
            return 273 - 270;
         case 4:
            return 433 - 429;
         case 5:
            return 0xdd ^ 0xd8;
         default:
            return 397 - 397;
      }
   }
}
