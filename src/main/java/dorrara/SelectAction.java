package dorrara;

/**
 * Task that tries to buy the entry at index for a slot: when the price in
 * items.fourthIndices[index] is above the owner's player gold, a message is shown; otherwise the
 * owner's selectSlot is called with the slot and the index. The single message string is filled
 * once by the static block.
 */
public final class SelectAction implements Task {
   private MenuPopulateAction game;
   private final MeshIndices items;
   private final int index;
   private final int slot;
   /**
    * Holds one string, the message shown when gold is too low; the static block fills slot 0 with
    * decodeStrings and then passes the array to Blank.fill.
    */
   private static final String[] strings = new String[1025 - 45 - (0xeb ^ 0x338)];

   public SelectAction(MenuPopulateAction game, MeshIndices items, int index, int slot) {
      this.game = game;
      this.items = items;
      this.index = index;
      this.slot = slot;
   }

   public final void run2() {
      // Only a strictly higher price is refused, so a price of 50 with exactly 50 gold goes on to
      // selectSlot; no gold is taken off here.
      if (this.items.fourthIndices[this.index] > this.game.owner.player.gold) {
         Game.showMessage(strings[1005 - 85 - (1395 - 475)]);
      } else {
         this.game.owner.selectSlot(this.slot, this.index);
      }
   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 176 - 175;
         case 2:
            return 220 - 206 ^ 0xc;
         case 3:
            return 22 - 19;
         case 4:
            return 0x17c ^ 0x178;
         case 5:
            return 785 - 780;
         default:
            return 204 - 204;
      }
   }

   // Unpacks the XOR-encoded, length-prefixed string table into the target array.
   private static void decodeStrings(String data, int key, String[] out, int start) {
      // Each char is XORed with the key combined with one of seven masks, chosen by its position
      // mod 7. The chars are then read as entries of one length char followed by that many chars,
      // each interned into out from start onward; a length past the end, or more entries than out
      // can hold, throws an exception.
      char[] chars = data.toCharArray();
      for (int pos = 833 - 387 ^ 0x1be; pos < chars.length; pos++) {
         int mask;
         switch (pos % (494 - 487)) {
            case 0:
               mask = 0x2ec ^ 0xfd5f;
               break;
            case 1:
               mask = 38489 - 160 ^ 0x7a;
               break;
            case 2:
               mask = 0x159 ^ 0x7449;
               break;
            case 3:
               mask = 30729 - 407 ^ 0xdc;
               break;
            case 4:
               mask = 21790 - 214 ^ 0x51;
               break;
            case 5:
               mask = 59913 - 174 ^ 0xb7;
               break;
            default:
               mask = 21200 - 356;
               break;
         }
         chars[pos] ^= key ^ mask;
      }
      int pos = 775 - 461 ^ 0x13a;
      int slot = start;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }

   static {
      decodeStrings("", 483 - 344 ^ 0x116 ^ (0x1ed ^ 0x1e3c), strings, 1381 - 375 ^ 0xb6 ^ 1094 - 238);
      Blank.fill(strings);
      int mask = (0xad ^ 0x3ff0) << (162 - 107 ^ 0x27) | 0xeb ^ 0x3e88;
   }
}
