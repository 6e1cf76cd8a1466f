/*
 * Reads the number typed into the game's input dialog, checks it against the player's gold, and
 * then either sends it with the owning state's id or shows a message. The owning GameState is
 * given at construction, and only its id is read. The message texts come from a static string
 * table that is filled when the class loads.
 */
package dorrara;

public final class AmountEntryTask implements Task {

   private GameState owner;

   public AmountEntryTask(GameState ref) {
      this.owner = ref;
   }

   public final void run2() {
      String amountText;
      // Empty input returns at once, so nothing is sent and the dialog stays open.
      if((amountText = Game.inputDialog.panel.getText()).equals("")) {
         return;
      }

      try {
         // Text that is not a number or is out of int range makes parseInt throw, and the catch
         // shows the third message instead.
         int amount = Integer.parseInt(amountText);
         // Only an upper bound is checked. With 100 gold, typing 150 shows a message built from
         // two table entries around the value 100.
         if(amount > Game.world.player.gold) {
            Game.showMessage((new StringBuffer(stringTable[0])).append(Game.world.player.gold).append(stringTable[1]).toString());
            return;
         }

         // The dialog closes only after this call returns, so if it throws, the catch reports the
         // error and the dialog stays open.
         PacketSender.getInstance().sendByteShortK(this.owner.id, amount);
         Game.closeDialog();
      } catch (Exception e) {
         Game.showMessage(stringTable[2]);
      }
   }

   private static final String[] stringTable = new String[3];

   private static int pickOffset(int value) {
      switch(value) {
      case 3:
         return 3;
      case 4:
         return 4;
      case 5:
         return 5;
      case 2:
         return 2;
      case 1:
         return 1;
      default:
         return 0;
      }
   }

   static {
      initStrings("", 52159, stringTable, 0);
      Blank.fill(stringTable);
      int i = 0x056c6434;
   }

   // Decodes the packed text into length-prefixed strings stored from the given slot on.
   private static void initStrings(String encoded, int key, String[] table, int offset) {
      char[] chars = encoded.toCharArray();

      // Each char is XORed with the key combined with one of seven constants, chosen by index mod
      // 7, so the pattern repeats every seven chars.
      for(int index = 0; index < chars.length; ++index) {
         int mask = key;
         switch(index % 7) {
         case 0:
            mask ^= 0xb49b;
            break;
         case 1:
            mask ^= 0x2c17;
            break;
         case 2:
            mask ^= 0xe393;
            break;
         case 3:
            mask ^= 0xdb10;
            break;
         case 4:
            mask ^= 0x19ef;
            break;
         case 5:
            mask ^= 0xe7b9;
            break;
         default:
            mask ^= 0xe15a;
         }

         chars[index] ^= (char)mask;
      }

      int pos = 0;

      int slot;
      for(slot = offset; pos < chars.length; ++slot) {
         // Each entry starts with a char holding its length, followed by that many chars. Slots
         // fill one after another from offset until the text runs out.
         int length = chars[pos++];
         table[slot] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }

}
