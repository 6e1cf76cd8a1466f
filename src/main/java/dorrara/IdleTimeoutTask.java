/*
 * Pays out the player's pending reward only once at least three minutes have passed since their
 * last activity. An earlier run shows a message from the decoded string table instead and leaves
 * the pending amount untouched. The constructor's GameState argument is not kept.
 */
package dorrara;

public final class IdleTimeoutTask implements Task {
   private static final String[] strings = new String[1];

   static {
      decodeStrings("", 60484, strings, 0);
      Blank.fill(strings);
      int seed = 11479 << 16 | 10609;
   }

   public IdleTimeoutTask(GameState state) {
   }

   public final void run2() {
      // 180000 ms is three minutes: with 100000 ms since lastActive the message is shown, and with
      // 200000 ms the reward is granted.
      if (System.currentTimeMillis() - Game.world.player.lastActive < 180000L) {
         Game.showMessage(strings[0]);
      } else {
         Game.world.grantReward((int)Game.world.player.pending);
         // Zeroing pending after the grant keeps a second run from paying the same amount again.
         Game.world.player.pending = (byte)0;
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
      // Each char is XORed with key and a mask picked by pos % 7; then each length char gives how
      // many of the following chars form one string.
      char[] chars = encoded.toCharArray();
      int pos = 0;

      while(pos < chars.length) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 23552;
            break;
         case 1:
            mask = 53255;
            break;
         case 2:
            mask = 52031;
            break;
         case 3:
            mask = 4293;
            break;
         case 4:
            mask = 9906;
            break;
         case 5:
            mask = 2925;
            break;
         default:
            mask = 29912;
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
