/*
 * Opens a confirmation for the entry at the state's selected position among the visible items.
 * When the confirmation is shown, it hands a RecordSaver built from this task and the chosen item
 * to Game.showConfirm. Visible means an item whose kind equals GameState.activeKind and whose
 * selected flag is set. The state is refreshed before its selected index is read.
 */
package dorrara;

public final class NextItemOpener implements Task {
   private GameState state;
   /**
    * Two message slots, filled once by the static block below: slot 0 is shown while the world is
    * busy, and slot 1 is the confirmation prompt.
    */
   private static final String[] messages = new String[2];

   static {
      decodeStrings("", 35875, messages, 0);
      Blank.fill(messages);
      int t = 0x352406A7;
   }

   public NextItemOpener(GameState state) {
      this.state = state;
   }

   public final void run2() {
      this.state.refresh();
      // The bound here is the full item count, not the visible count, so an index that passes can
      // still match no visible entry; the loop then ends without showing anything.
      if (this.state.selectedIndex >= GameAssets.items.size()) {
         return;
      }

      // A busy world gets a notice instead of a dialog, and the list is never scanned.
      if (Game.world.busy) {
         Game.showMessage(messages[0]);
         return;
      }

      int visibleIndex = 0;
      int size = GameAssets.items.size();

      for(int i = 0; i < size; ++i) {
         StateHolder holder;
         // Only matching entries advance visibleIndex. For example, with activeKind A, the entries
         // [A selected, B, A selected, A unselected] and selectedIndex 1, the entry at position 2
         // is chosen.
         if ((holder = (StateHolder)GameAssets.items.elementAt(i)).kind == GameState.activeKind && holder.selected) {
            if (visibleIndex == this.state.selectedIndex) {
               StateHolder target = (StateHolder)GameAssets.items.elementAt(i);
               Game.showConfirm(messages[1], new RecordSaver(this, target));
               return;
            }

            ++visibleIndex;
         }
      }

   }

   /**
    * Returns 1 to 5 unchanged and maps any other value, including 0 and negative values, to 0.
    */
   private static int caseValue(int i) {
      switch(i) {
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

   // Unmasks the string table: each entry is a length char followed by its chars.
   private static void decodeStrings(String source, int key, String[] target, int offset) {
      char[] chars = source.toCharArray();

      // Each char is XORed with the key and with one of seven masks chosen by pos % 7, so the mask
      // pattern repeats every seven chars.
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 26088;
            break;
         case 1:
            mask = 18943;
            break;
         case 2:
            mask = 3506;
            break;
         case 3:
            mask = 38679;
            break;
         case 4:
            mask = 31782;
            break;
         case 5:
            mask = 39603;
            break;
         default:
            mask = 41742;
            break;
         }
         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int slot = offset;

      while(pos < chars.length) {
         char length = chars[pos];
         ++pos;
         // The length char says how many of the following chars form the entry. The next entry
         // starts right after them, and the entries fill target from offset onward.
         target[slot] = (new String(chars, pos, length)).intern();
         pos += length;
         ++slot;
      }

   }
}
