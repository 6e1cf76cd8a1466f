/*
 * Adds a bought item to the selected cell's entry list and charges for it. addQuantity searches
 * the state of the owner's CellSelectAction for an entry with the item's id, then either raises
 * that entry's count by cost or appends a new entry. When the total would exceed 300 it shows a
 * refusal message and charges nothing. Only an accepted purchase deducts currency.amount times
 * cost from gold or gems and shows the success message. run2 just calls addQuantity.
 */
package dorrara;

public final class PurchaseAction3 implements Task {
   private ChunkLoader owner;
   private final StateHolder item;
   private final int amount;
   private final int cost;
   private final StateHolder currency;
   private static final String[] decodedStrings = new String[2];

   static {
      decodeStrings("", 59909, decodedStrings, 0);
      Blank.fill(decodedStrings);
      int seed = 4859 << 16 | 26882;
   }

   public PurchaseAction3(ChunkLoader owner, StateHolder item, int amount, int cost, StateHolder currency) {
      this.owner = owner;
      this.item = item;
      this.amount = amount;
      this.cost = cost;
      this.currency = currency;
   }

   public final void addQuantity() {
      int found = 0;
      // The owner's owner must be a CellSelectAction; the entry count is read once, before the
      // loop.
      int count = ((CellSelectAction)this.owner.owner).state.entries.size();
      int index = 0;

      // The break means only the first entry with a matching id is updated.
      while(index < count) {
         StateHolder entry;
         if ((entry = (StateHolder)((CellSelectAction)this.owner.owner).state.entries.elementAt(index)).id == this.item.id) {
            // Limit example: amount 50, count 200 and cost 60 sum to 310 and are refused with
            // nothing charged; with count 100 the sum is 210 and count becomes 160.
            if (this.amount + entry.count + this.cost > 300) {
               Game.showMessage(decodedStrings[0]);
               return;
            }

            entry.count = (short)(entry.count + this.cost);
            found = 1;
            break;
         }

         ++index;
      }

      if (found == 0) {
         // A new entry has no prior count, so only amount plus cost is checked.
         if (this.amount + this.cost > 300) {
            Game.showMessage(decodedStrings[0]);
            return;
         }
         StateHolder entry = new StateHolder();
         entry.id = this.item.id;
         entry.count = (short)this.cost;
         ((CellSelectAction)this.owner.owner).state.entries.addElement(entry);
      }

      // Category 0 pays in gold and any other category in gems; amount 25 with cost 4 takes 100.
      if (this.currency.category == 0) {
         Game.world.player.gold -= (long)(this.currency.amount * this.cost);
      } else {
         Game.world.player.gems -= this.currency.amount * this.cost;
      }

      Game.showMessage(decodedStrings[1]);
   }

   @Override
   public final void run2() {
      this.addQuantity();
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
      // Each char is XORed with key and a mask chosen by pos % 7; then each length char sets the
      // size of the string cut after it.
      char[] chars = encoded.toCharArray();
      int pos = 0;

      while(pos < chars.length) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 36729;
            break;
         case 1:
            mask = 6974;
            break;
         case 2:
            mask = 34766;
            break;
         case 3:
            mask = 26269;
            break;
         case 4:
            mask = 31086;
            break;
         case 5:
            mask = 9813;
            break;
         default:
            mask = 15653;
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
