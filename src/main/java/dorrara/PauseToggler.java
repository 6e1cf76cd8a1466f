/*
 * When run on a MapScreen, it shows a message from a string table filled at class load if not all
 * slots are filled; otherwise it starts a fusion once and raises two flags. pendingReset is the
 * guard, so further runs do nothing until it is cleared.
 */
package dorrara;

public final class PauseToggler implements Task {

   private MapScreen game;
   private static final String[] labelStrings = new String[1];

   public PauseToggler(MapScreen game) {
      this.game = game;
   }

   public final void run2() {
      // Unfilled slots only produce the message; no screen state changes on this path.
      if(!MapScreen.allSlotsFilled(this.game)) {
         Game.showMessage(labelStrings[0]);
      } else {
         if(MapScreen.allSlotsFilled(this.game) && !this.game.pendingReset) {
            // Setting pendingReset after starting the fusion is what keeps a repeated run from
            // starting it twice.
            MapScreen.startFusion(this.game);
            this.game.chainReady = true;
            this.game.pendingReset = true;
         }

      }
   }

   private static int switchValue(int value) {
      switch(value) {
      case 1:
         return 18 - 17;
      case 2:
         return 807 - 805;
      case 3:
         return 237 - 234;
      case 4:
         return 283 - 279;
      case 5:
         return 417 - 412;
      default:
         return 635 - 635;
      }
   }

   // XOR-decodes the packed text with a position-dependent key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      // Every char is XORed with the key combined with one of seven constants picked by its index
      // modulo 7, before any length prefix is read.
      while(index < chars.length) {
         switch(index % 7) {
         case 0:
            chars[index] ^= key ^ 5882;
            break;
         case 1:
            chars[index] ^= key ^ 2468;
            break;
         case 2:
            chars[index] ^= key ^ 20345;
            break;
         case 3:
            chars[index] ^= key ^ 27413;
            break;
         case 4:
            chars[index] ^= key ^ 47293;
            break;
         case 5:
            chars[index] ^= key ^ 42576;
            break;
         default:
            chars[index] ^= key ^ 52800;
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
      decodeStrings("", 6240, labelStrings, 0);
      Blank.fill(labelStrings);
      int mask = 28096 << 16 | 19341;
   }
}
