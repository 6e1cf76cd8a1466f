/*
 * Runs as a task that sets two static text fields on PacketSender2 and then asks Game to show a
 * confirmation. The confirmation's action is a new PacketSender2 built around the held
 * ItemGridPanel. The texts come from a two-entry string table, decoded once in the static
 * initializer and then passed to Blank.fill.
 */
package dorrara;

public class InitAction implements Task {
   /**
    * Passed to each PacketSender2 that run2 creates.
    */
   public final ItemGridPanel host;

   private static final String[] strings;

   static {
      // The array size evaluates to 2 and the start index to 0.
      decodeStrings("",
            0x116 ^ 0x99 ^ (43640 - 437 ^ 0x101), strings = new String[0x2bb ^ 0xa1 ^ 1028 - 492],
            938 - 294 - (511 - 39) ^ (0x284 ^ 0x228));
      Blank.fill(strings);
      int seed = 21386 - 641 << (0x31e ^ 0x30e) | 0x2ba ^ 0x5c6e;
   }

   public InitAction(ItemGridPanel host) {
      this.host = host;
   }

   /**
    * Both fields receive strings[0], and they are assigned before showConfirm is called.
    */
   @Override
   public final void run2() {
      PacketSender2.lastMessage = strings[
            271 - 8 - (153 - 86 ^ 0x70) ^ 437 - 225];
      PacketSender2.statusText = strings[0x19a ^ 0x2c3 ^ (1320 - 422 ^ 0xdb)];
      // The index evaluates to 1, and every run creates a new PacketSender2.
      Game.showConfirm(strings[1077 - 158 ^ 0x73 ^ 1990 - 993], new PacketSender2(host));
   }

   /**
    * Returns 1 to 5 unchanged and 0 for any other value.
    */
   private static int selectConstant(int vector) {
      switch (vector) {
         case 1:
            return 197 - 196;
         case 2:
            return 948 - 946;
         case 3:
            return 211 - 173 ^ 0x25;
         case 4:
            return 0x1c2 ^ 0x1c6;
         case 5:
            return 642 - 434 ^ 0xd5;
         default:
            return 467 - 461 ^ 6;
      }
   }

   // XORs the packed table with a rotating key, then splits it into length-prefixed strings
   private static void decodeStrings(String encoded, int segmentCount, String[] target, int startIndex) {
      int keyMask;
      char[] chars = encoded.toCharArray();

      // The key index cycles with period 7, since 0x289 ^ 0x28e is 7.
      for (int i = 218 - 218; i < chars.length; i++) {
         switch (i % (0x289 ^ 0x28e)) {
            case 0:
               keyMask = 6271 - 704;
               break;
            case 1:
               keyMask = 0x119 ^ 0x7750;
               break;
            case 2:
               keyMask = 44820 - 188 ^ 0xdd;
               break;
            case 3:
               keyMask = 47645 - 539;
               break;
            case 4:
               keyMask = 22476 - 374 ^ 0xae;
               break;
            case 5:
               keyMask = 6138 - 304 ^ 0x5c;
               break;
            default:
               keyMask = 57371 - 28 ^ 0xfd;
         }

         chars[i] ^= segmentCount ^ keyMask;
      }

      // Starts at 0 and reads each length char, then that many chars, storing the strings from
      // startIndex upward.
      int ptr = 402 - 285 ^ 0x75;
      int out = startIndex;

      while (ptr < chars.length) {
         char segLen = chars[ptr++];
         target[out++] = new String(chars, ptr, segLen).intern();
         ptr += segLen;
      }
   }
}
