/*
 * Opens the shared input dialog for one entry. run2 fills Game.inputDialog with a prompt from the
 * decoded string table and an ItemQuantityAction built from this task and the stored index, then
 * makes that dialog the active one. The GameState argument is ignored, so only the index is kept.
 */
package dorrara;

public final class MenuOpenAction2 implements Task {
   /**
    * Handed to ItemQuantityAction together with this task.
    */
   private final int index;
   private static final String[] strings = new String[1];

   static {
      decodeStrings("", 35623, strings, 0);
      Blank.fill(strings);
      int seed = 31258 << 16 | 22371;
   }

   public MenuOpenAction2(GameState state, int index) {
      this.index = index;
   }

   public final void run2() {
      Game.inputDialog.init(strings[0], new ItemQuantityAction(this, this.index), 3, 10, true);
      // activeDialog is set only after init, so the dialog is already filled when it becomes
      // active.
      Game.activeDialog = Game.inputDialog;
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
      // Each char is XORed with key and the pos % 7 mask; then a length char of 3, for example,
      // takes the next three chars as one string.
      char[] chars = encoded.toCharArray();
      int pos = 0;

      while(pos < chars.length) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 38148;
            break;
         case 1:
            mask = 28099;
            break;
         case 2:
            mask = 40146;
            break;
         case 3:
            mask = 54823;
            break;
         case 4:
            mask = 48195;
            break;
         case 5:
            mask = 3150;
            break;
         default:
            mask = 34303;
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
