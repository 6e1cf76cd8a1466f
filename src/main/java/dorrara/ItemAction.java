/*
 * A task that, depending on its mode and index, uses an owned item or a stackable inventory entry,
 * releases the selected item, or returns a queued entry to the inventory. It reports each step to
 * the server through PacketSender and keeps Actor.items, GameState.inventory and the shared
 * Walker.waiting queue in step. Afterwards it always rebuilds the slot count, the cursor and the
 * scroll limits from the new list sizes.
 */
package dorrara;

public final class ItemAction implements Task {
   private GameState state;
   private final int mode;
   private final int index;
   /**
    * Five message strings used by the early exits in run2; the static block fills them with
    * decodeStrings and then passes them to Blank.fill.
    */
   private static final String[] strings = new String[671 - 253 ^ 0x167 ^ (0x323 ^ 0x3e3)];

   static {
      decodeStrings("", 48997 - 220 - (1284 - 878) ^ (0x3c7 ^ 0x262), strings, (1326 - 354 ^ 0x117) - (1003 - 272));
      Blank.fill(strings);
      int mask = (0x379 ^ 0x728f) << (0x1dc ^ 0x1cc) | 24247 - 180 ^ 0x5c;
   }

   public ItemAction(GameState state, int mode, int index) {
      this.state = state;
      this.mode = mode;
      this.index = index;
   }

   public final void run2() {
      // Mode 4 is the "use" path; indices below Actor.items.size() address owned items, and higher
      // ones address inventory entries.
      if (this.mode == (653 ^ 649)) {
         if (this.index < Actor.items.size()) {
            GameItem item;
            // An item whose duration is above zero is refused with a message, and nothing is sent.
            if ((item = (GameItem)Actor.items.elementAt(this.index)).duration > 0) {
               Game.showMessage(strings[(1042 - 21) ^ 240 ^ (587 - 24 ^ 318)]);
               return;
            }

            // An item becomes pendingItem only when none is pending and it is not compact; the
            // selection and the uid packet below are still sent in every case.
            if (Game.world.pendingItem == null && !item.compact) {
               ItemTemplate template;
               Game.world.pendingItem = item;
               // Types 3 to 7 send a four-byte packet carrying the type and defense and then close
               // the dialog; other types request the sprite for the template's level instead.
               if ((template = GameAssets.findShapeById(item.itemId)).type >= (483 - 326 ^ 158) && template.type <= (0x283 ^ 0x284)) {
                  if (template.type >= (751 ^ 748) && template.type < (462 ^ 454)) {
                     PacketSender.getInstance().sendFourBytes(0x155 ^ 0x157, template.type, template.defense, (byte)(36 - 8 ^ 28));
                     Game.closeDialog();
                  }
               } else {
                  SpriteManager.getSprite(template.level);
               }
            }

            GameState.setSelected(this.state, this.index);
            PacketSender.getInstance().sendIntByte(item.uid);
         } else {
            // At most 8 entries may wait in Walker.waiting; at 8 or more a message is shown and
            // nothing changes.
            if (Walker.waiting.size() >= (0x211 ^ 0x219)) {
               Game.showMessage(strings[266 - 202 ^ 0x128 ^ (374 - 119 ^ 0x196)]);
               return;
            }

            // The index runs on past the owned items, so with 3 items, index 5 selects inventory
            // entry 2.
            int slotIndex = this.index - Actor.items.size();
            if (slotIndex < this.state.inventory.size()) {
               ItemData data;
               Position position;
               (position = new Position((data = (ItemData)this.state.inventory.elementAt(slotIndex)).altCode)).y = data.code;
               int blocked = 674 - 456 ^ 218;
               // The entry is blocked when the current state value is 21, the queue is empty and
               // the code is 7 or less, 155 or 156.
               if (GameState.states[GameState.stateIndex] == (0x371 ^ 0x364) && Walker.waiting.size() == 0 && (position.y <= (531 - 446 ^ 82) || position.y == (713 - 217 ^ 363) || position.y == (0x374 ^ 0x3e8))) {
                  blocked = 450 ^ 451;
               }

               if (blocked == 0) {
                  // With gold of at least 1, codes below 5 are refused.
                  if (Actor.getGold() >= (73 ^ 72) && data.code < 951 - 946) {
                     Game.showMessage(strings[(520 - 274 ^ 0x122) - (0x319 ^ 0x2cb)]);
                     return;
                  }

                  // With level at least 1, codes of 8 or more are refused, except 155 and 156.
                  if (Actor.getLevel() >= 136 - 135 && data.code >= (0x81 ^ 0x89) && data.code != (0x49 ^ 0xd2) && data.code != (483 - 465 ^ 142)) {
                     Game.showMessage(strings[1480 - 961 ^ (0x304 ^ 0x100)]);
                     return;
                  }

                  Walker.waiting.addElement(position);
                  // The stack loses one unit and is removed from the inventory when it reaches
                  // zero; the packet below sends flag 0 to mark the entry as queued.
                  data.count -= 0x3b8 ^ 0x3b9;
                  if (data.count == 0) {
                     this.state.inventory.removeElement(data);
                  }

                  PacketSender.getInstance().sendShortByteD(position.x, (byte)(537 - 537));
               } else {
                  Game.showMessage(strings[(906 - 141 ^ 0xa1) - (915 - 778) ^ (252 - 20 ^ 0x13f)]);
               }
            }
         }
      } else if (this.index == (513 - 371 ^ 0x8f)) {
         if (GameState.getSelected(this.state) != 481 - 482) {
            GameItem selected = (GameItem)Actor.items.elementAt(GameState.getSelected(this.state));
            PacketSender.getInstance().sendIntByte(selected.uid);
            GameState.setSelected(this.state, -218 - 100 ^ 0x13d);
            Game.world.pendingItem = null;
         }
      } else {
         int queueIndex;
         // The queue position is mode*2 + index/2, so mode 1 with index 3 gives 3; positions past
         // the queue's end are ignored.
         if ((queueIndex = (this.mode << (0x373 ^ 0x372)) + this.index / (0xc3 ^ 0xc1)) < Walker.waiting.size()) {
            Position position = (Position)Walker.waiting.elementAt(queueIndex);
            Walker.waiting.removeElement(position);
            int found = 0x1ff ^ 0x1ff;
            int size = this.state.inventory.size();

            // A returned entry is merged into the first inventory stack with the same code by
            // adding one to its count; only when none matches is a new ItemData added.
            for(int i = 690 - 690; i < size; ++i) {
               ItemData data;
               if ((data = (ItemData)this.state.inventory.elementAt(i)).code == position.y) {
                  data.count += 1000 - 999;
                  found = 326 - 325;
                  break;
               }
            }

            if (found == 0) {
               ItemData data;
               (data = new ItemData(position.y)).altCode = position.x;
               this.state.inventory.addElement(data);
            }

            // Flag 1 tells the server the entry has left the queue, the opposite of the 0 sent
            // when it was queued.
            PacketSender.getInstance().sendShortByteD(position.x, (byte)(761 - 400 ^ 0x168));
         }
      }

      // Column and row are taken with the old slotCount before it is recomputed, so the cursor
      // keeps its row and column; for example, slotCount 8 and cursor 10 give column 2, row 1, and
      // a new slotCount of 6 makes the cursor 8.
      int column = this.state.cursor % this.state.slotCount;
      int row = this.state.cursor / this.state.slotCount;
      this.state.slotCount = Actor.items.size() + this.state.inventory.size();
      // The slot count never drops below 6, even when both lists are nearly empty.
      if (this.state.slotCount < 931 - 925) {
         this.state.slotCount = 927 - 458 ^ 467;
      }

      if (column >= this.state.slotCount) {
         column = this.state.slotCount - (913 - 912);
      }

      this.state.cursor = row * this.state.slotCount + column;
      // maxScroll is slotCount*columns - visibleSlots + 6, kept at zero or above; scrollY and
      // scrollTarget are both pulled back when they pass it.
      GameState.maxScroll = this.state.slotCount * this.state.columns - this.state.visibleSlots + (355 - 349);
      if (GameState.maxScroll < 0) {
         GameState.maxScroll = 453 ^ 453;
      }

      if (GameState.scrollY > GameState.maxScroll) {
         GameState.scrollY = GameState.scrollTarget = GameState.maxScroll;
      }

   }

   private static int mapCode(int code) {
      switch (code) {
         case 1:
            return 527 - 406 ^ 0x78;
         case 2:
            return 0x1a1 ^ 0x1a3;
         case 3:
            return 170 - 140 ^ 0x1d;
         case 4:
            return 0x18a ^ 0x18e;
         case 5:
            return 0x20 ^ 0x25;
         default:
            return 0x349 ^ 0x349;
      }
   }

   // Unpacks the XOR-encoded, length-prefixed string table into the target array.
   private static void decodeStrings(String data, int key, String[] out, int start) {
      // Each char is XORed with the key combined with one of seven masks, chosen by its position
      // mod 7. The result is then read as entries of one length char followed by that many chars,
      // each interned into out from slot start upward. A length that runs past the data, or more
      // entries than out can hold, throws an exception.
      char[] chars = data.toCharArray();
      for (int pos = 0x1d1 ^ 0x1d1; pos < chars.length; pos++) {
         int mask;
         switch (pos % (90 - 83)) {
            case 0:
               mask = 7947 - 813;
               break;
            case 1:
               mask = 48585 - 364 ^ 0xbc;
               break;
            case 2:
               mask = 43399 - 103;
               break;
            case 3:
               mask = 15876 - 431 ^ 0x5c;
               break;
            case 4:
               mask = 0x1c3 ^ 0x8caf;
               break;
            case 5:
               mask = 0x35c ^ 0x3754;
               break;
            default:
               mask = 3577 - 786;
               break;
         }
         chars[pos] ^= key ^ mask;
      }
      int pos = 105 - 105;
      int slot = start;
      while (pos < chars.length) {
         char length = chars[pos];
         pos++;
         out[slot] = new String(chars, pos, length).intern();
         pos += length;
         slot++;
      }
   }
}
