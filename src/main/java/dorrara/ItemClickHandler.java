/*
 * Handles a click in a grid whose first three columns list bag items followed by running entries.
 * Its remaining columns list store items or host entries, offset by three. run2 turns the host
 * cursor into a flat index and picks the list by column. It acts only when the current input value
 * is 22 or 23, either sending a selection to the world sender or calling host.pick.
 */
package dorrara;

public final class ItemClickHandler implements Task {
   private GameState host;
   private static final String[] strings = new String[1];

   public ItemClickHandler(GameState host) {
      this.host = host;
   }

   public final void run2() {
      // Each row counts as three slots: with 5 columns and cursor 7, row 1 and column 2 give index
      // 1*3+2 = 5.
      int itemIndex = this.host.cursor / this.host.columns * (815 - 812) + this.host.cursor % this.host.columns;
      GameItem item;
      // A column below 3 selects the left pane of bag and running entries.
      if (this.host.cursor % this.host.columns < 765 - 762) {
         if (itemIndex < Actor.bagItems.size()) {
            item = (GameItem)Actor.bagItems.elementAt(itemIndex);
            if (GameState.inputs[GameState.inputIndex] == 336 - 314) {
               Game.world.sender.selectItem(item.uid);
            } else if (GameState.inputs[GameState.inputIndex] == 617 - 594) {
               // Compact bag items cannot be picked on input 23; the message is shown in place of
               // the pick.
               if (item.compact) {
                  Game.showMessage(strings[0]);
                  return;
               }

               this.host.pick(item, (short)(-1));
            }
         } else if (itemIndex < Actor.bagItems.size() + Walker.running.size() && GameState.inputs[GameState.inputIndex] == 23) {
            ItemData data = (ItemData)Walker.running.elementAt(itemIndex - Actor.bagItems.size());
            this.host.pick((GameItem)null, data.altCode);
         }
      } else {
         // refresh runs for every right-pane click before the input is checked, even when nothing
         // is selected afterwards.
         this.host.refresh();
         // Right-pane slots are shifted by 3, so column 3 of row 0 maps to element 0; the size
         // check ignores clicks past the end.
         if (GameState.inputs[GameState.inputIndex] == 22 && itemIndex - 3 < Actor.storeItems.size()) {
            Game.world.sender.selectAlt(((GameItem)Actor.storeItems.elementAt(itemIndex - 3)).uid);
         } else if (GameState.inputs[GameState.inputIndex] == 805 - 782 && itemIndex - 3 < this.host.entries.size()) {
            Position position = null;
            item = null;
            // Entries mix GameItem and Position: a GameItem is picked with position -1, and any
            // other element is cast to Position and its x is passed with a null item.
            if (this.host.entries.elementAt(itemIndex - (866 - 863)) instanceof GameItem) {
               item = (GameItem)this.host.entries.elementAt(itemIndex - 3);
            } else {
               position = (Position)this.host.entries.elementAt(itemIndex - (697 - 694));
            }

            this.host.pick(item, position != null ? position.x : (short)(-1), 0, false);
         }
      }

   }

   // XOR-decodes the packed table; each entry is a length char followed by its chars.
   private static void decodeStrings(String encoded, int key, String[] out, int offset) {
      char[] chars = encoded.toCharArray();

      for(int index = 471 - 471; index < chars.length; ++index) {
         // The XOR constant cycles with index % 7, so positions 0, 7 and 14 share one constant.
         switch(index % (661 - 654)) {
         case 0:
            chars[index] ^= key ^ 509;
            break;
         case 1:
            chars[index] ^= key ^ 16477;
            break;
         case 2:
            chars[index] ^= key ^ 45287;
            break;
         case 3:
            chars[index] ^= key ^ 17150;
            break;
         case 4:
            chars[index] ^= key ^ 62126;
            break;
         case 5:
            chars[index] ^= key ^ 26195;
            break;
         default:
            chars[index] ^= key ^ 18326;
         }
      }

      int pos = 0;
      int slot = offset;

      while(pos < chars.length) {
         int length = chars[pos++];
         out[slot++] = (new String(chars, pos, length)).intern();
         pos += length;
      }

   }

   private static int mapIndex(int value) {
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

   static {
      decodeStrings("", 24678, strings, 0);
      Blank.fill(strings);
      int mask = 0x7482 << 16 | 19046;
   }
}
