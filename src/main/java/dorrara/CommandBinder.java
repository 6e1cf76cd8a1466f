/*
 * Shows a confirmation dialog whose text is the first entry of a string table filled once when the
 * class loads, with a GameStarter and an ExitCommand3 as its two handlers; the constructor keeps
 * nothing from the canvas it is given.
 */
package dorrara;

public final class CommandBinder implements Task {

   private static final String[] commandStrings = new String[1];

   public CommandBinder(GameCanvas2 canvas) {
   }

   public final void run2() {
      // Both handlers get this binder, and the text comes from slot 0, the table's only slot.
      Game.showConfirm(commandStrings[0], new GameStarter(this), new ExitCommand3(this));
   }

   /**
    * Returns the input for 1 through 5 and 0 for any other value.
    */
   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 945 - 944;
      case 2:
         return 484 - 482;
      case 3:
         return 627 - 624;
      case 4:
         return 759 - 755;
      case 5:
         return 686 - 681;
      default:
         return 475 - 475;
      }
   }

   // XOR-decodes the packed text with a position-dependent key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      while(index < chars.length) {
         // The mask is chosen by position modulo 7, so index 9 uses the third constant, the same
         // as index 2.
         switch(index % 7) {
         case 0:
            chars[index] ^= key ^ 3798;
            break;
         case 1:
            chars[index] ^= key ^ 62121;
            break;
         case 2:
            chars[index] ^= key ^ 24571;
            break;
         case 3:
            chars[index] ^= key ^ 34815;
            break;
         case 4:
            chars[index] ^= key ^ 25954;
            break;
         case 5:
            chars[index] ^= key ^ 39555;
            break;
         default:
            chars[index] ^= key ^ 10510;
         }

         ++index;
      }

      index = 0;
      int slot = offset;

      while(index < chars.length) {
         char length = chars[index];
         ++index;
         out[slot] = (new String(chars, index, length)).intern();
         index += length;
         ++slot;
      }

   }

   static {
      decodeStrings("", 37738, commandStrings, 0);
      Blank.fill(commandStrings);
      int mask = 11531 << 16 | 13356;
   }
}
