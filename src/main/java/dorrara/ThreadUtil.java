/*
 * Static helpers: a public counter and a sleep wrapper that hides every exception.
 */
package dorrara;

public final class ThreadUtil {
   public static int counter;

   private ThreadUtil() {
   }

   /**
    * An interrupt ends the wait early with no sign of it, because Thread.sleep clears the
    * interrupt flag when it throws and the exception is discarded. A negative argument likewise
    * returns at once.
    */
   public static void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (Exception e) {
      }

   }

   /**
    * 1 through 5 pass through; every other value becomes 0.
    */
   private static int clampIndex(int value) {
      switch (value) {
         case 1:
            return 487 - 486;
         case 2:
            return 391 - 389;
         case 3:
            return 6 ^ 5;
         case 4:
            return 506 - 306 ^ 0xcc;
         case 5:
            return 0x1ed ^ 0x1e8;
         default:
            return 0x2b1 ^ 0x2b1;
      }
   }
}
