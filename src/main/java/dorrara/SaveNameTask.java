/*
 * Shows a confirmation for the name typed into the active menu. run2 joins that name with a
 * decoded message line through GameItem.joinLines and passes the result to GameState.showMessage
 * with the stored owner. An empty name shows nothing. The string table is filled once, in the
 * static block.
 */
package dorrara;

public final class SaveNameTask implements Task {
   private GameState owner;
   private static final String[] strings = new String[1];

   static {
      decodeStrings("", 11563, strings, 0);
      Blank.fill(strings);
      int seed = 22633 << 16 | 24842;
   }

   public SaveNameTask(GameState owner) {
      this.owner = owner;
   }

   public final void run2() {
      // The test is equality with the empty string, so a name made only of spaces still shows the
      // message.
      if (!GameState.activeMenu.nameInput.equals("")) {
         GameState.showMessage(this.owner, GameItem.joinLines(GameState.activeMenu.nameInput, strings[0]), 80, 120);
      }

   }

   private static int caseValue(int value) {
      switch(value) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      default:
         return 0;
      }
   }

   // Unmasks the encoded table and splits it into length-prefixed strings stored from offset on
   private static void decodeStrings(String encoded, int key, String[] target, int offset) {
      // Each char is XORed with key and a mask from pos % 7; then length-prefixed strings are cut
      // into target, starting at offset.
      char[] chars = encoded.toCharArray();
      int pos = 0;

      while(pos < chars.length) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 594;
            break;
         case 1:
            mask = 55340;
            break;
         case 2:
            mask = 4183;
            break;
         case 3:
            mask = 38330;
            break;
         case 4:
            mask = 49480;
            break;
         case 5:
            mask = 24592;
            break;
         default:
            mask = 42416;
         }

         chars[pos] ^= key ^ mask;
         ++pos;
      }

      pos = 0;
      int index = offset;

      while(pos < chars.length) {
         int length = chars[pos];
         ++pos;
         target[index] = new String(chars, pos, length).intern();
         pos += length;
         ++index;
      }

   }
}
