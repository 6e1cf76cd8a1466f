/*
 * Shows a confirmation dialog whose text is slot 0 of a one-entry string table filled when the
 * class loads, and passes a GameLauncher built around this object as its handler; the constructor
 * ignores its state argument.
 */
package dorrara;

public final class GameBootstrap implements Task {

   private static final String[] strings = new String[1];

   public GameBootstrap(GameState state) {
   }

   public final void run2() {
      Game.showConfirm(strings[0], new GameLauncher(this));
   }

   /**
    * Maps each value from 1 to 5 to itself and everything else to 0.
    */
   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 785 - 784;
      case 2:
         return 607 - 605;
      case 3:
         return 269 - 266;
      case 4:
         return 646 - 642;
      case 5:
         return 5;
      default:
         return 403 - 403;
      }
   }

   // XOR-decodes the packed text with a position-dependent key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      while(index < chars.length) {
         switch(index % 7) {
         case 0:
            chars[index] ^= key ^ 51410;
            break;
         case 1:
            chars[index] ^= key ^ 41182;
            break;
         case 2:
            chars[index] ^= key ^ 37237;
            break;
         case 3:
            chars[index] ^= key ^ 55111;
            break;
         case 4:
            chars[index] ^= key ^ 46372;
            break;
         case 5:
            chars[index] ^= key ^ 14082;
            break;
         default:
            chars[index] ^= key ^ 28503;
         }

         ++index;
      }

      index = 0;
      int slot = offset;

      while(index < chars.length) {
         // Each decoded run is a length char followed by that many chars, so a length of 3 yields
         // one 3-character string in the next slot and moves the scan 4 chars ahead.
         char length = chars[index];
         ++index;
         out[slot] = (new String(chars, index, length)).intern();
         index += length;
         ++slot;
      }

   }

   static {
      decodeStrings("", 24630, strings, 0);
      Blank.fill(strings);
      int mask = 0x263A << 16 | 25991;
   }
}
