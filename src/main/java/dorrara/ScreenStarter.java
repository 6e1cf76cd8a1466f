/*
 * Run as a task, it sets the shared frame counter to 1, closes the open dialog and then adds a
 * lookup entry to the screen it was built with, labelled by slot 0 of a string table filled when
 * the class loads.
 */
package dorrara;

public final class ScreenStarter implements Task {

   private GameScreen screen;
   private static final String[] menuStrings = new String[1];

   public ScreenStarter(GameScreen screen) {
      this.screen = screen;
   }

   public final void run2() {
      Game.frameCounter = 1;
      Game.closeDialog();
      // The entry's first argument is an empty string and its second the decoded label.
      this.screen.addEntry(new LookupEntry("", menuStrings[0]));
   }

   /**
    * Gives back 1 through 5 unchanged and 0 for any other input.
    */
   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 216 - 215;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 554 - 550;
      case 5:
         return 753 - 748;
      default:
         return 304 - 304;
      }
   }

   // XOR-decodes the packed text with a position-dependent key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      while(index < chars.length) {
         switch(index % 7) {
         case 0:
            chars[index] ^= key ^ 51458;
            break;
         case 1:
            chars[index] ^= key ^ 5854;
            break;
         case 2:
            chars[index] ^= key ^ 19069;
            break;
         case 3:
            chars[index] ^= key ^ 42244;
            break;
         case 4:
            chars[index] ^= key ^ 39750;
            break;
         case 5:
            chars[index] ^= key ^ 25416;
            break;
         default:
            chars[index] ^= key ^ 53756;
         }

         ++index;
      }

      index = 0;
      int slot = offset;

      while(index < chars.length) {
         // A char holds the next string's length, so lengths up to 65535 are possible, and each
         // string is interned before it is stored.
         char length = chars[index];
         ++index;
         out[slot] = (new String(chars, index, length)).intern();
         index += length;
         ++slot;
      }

   }

   static {
      decodeStrings("", 30865, menuStrings, 0);
      Blank.fill(menuStrings);
      int mask = 0x5CA1 << 16 | 0x123F;
   }
}
