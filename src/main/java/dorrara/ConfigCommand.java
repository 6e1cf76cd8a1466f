/*
 * Task that shows a dialog on the owning canvas with the given text and a class-level label. The
 * label lives in a one-slot table filled once in the static block by decodeStrings, followed by
 * Blank.fill on the same array, so run2 relies on that class setup having finished.
 */
package dorrara;

public final class ConfigCommand implements Task {
   private GameCanvas2 owner;
   private final String text;
   private static final String[] strings = new String[1];

   static {
      decodeStrings("", 23459, strings, 0);
      Blank.fill(strings);
      int seed = 6087 << 16 | 6512;
   }

   public ConfigCommand(GameCanvas2 owner, String text) {
      this.owner = owner;
      this.text = text;
   }

   public final void run2() {
      // The dialog type argument computes to 0 (659 ^ 659).
      GameCanvas2.showDialog(this.owner, 659 ^ 659, this.text, strings[0]);
   }

   private static int mapIndexToCode(int index) {
      switch(index) {
      case 1:
         return 106 ^ 107;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 314 ^ 314;
      }
   }

   /**
    * XORs each char with seed and a key that cycles every 7 positions, then reads the result as
    * records of one length char followed by that many chars, interning each into target from
    * targetOffset onward.
    */
   private static void decodeStrings(String source, int seed, String[] target, int targetOffset) {
      char[] chars = source.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int magic;
         switch(i % 7) {
         case 0:
            magic = 889;
            break;
         case 1:
            magic = 46668;
            break;
         case 2:
            magic = 32716;
            break;
         case 3:
            magic = 19614;
            break;
         case 4:
            magic = 55507;
            break;
         case 5:
            magic = 36210;
            break;
         default:
            magic = 58382;
         }

         chars[i] = (char)(chars[i] ^ seed ^ magic);
      }

      int idx = 0;

      // A length char that runs past the end makes the String constructor throw, and more records
      // than slots overflow target.
      for(int i = targetOffset; idx < chars.length; ++i) {
         int length = chars[idx++];
         target[i] = (new String(chars, idx, length)).intern();
         idx += length;
      }

   }
}
