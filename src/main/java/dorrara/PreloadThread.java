/*
 * Runs a background loop that repeatedly submits matching inventory items as a combine request,
 * toggled on and off by run2. The static index is shared by the toggling caller and the worker
 * thread, and the worker stops at its next check once either side sets it to 0. For each eligible
 * item, the worker sends two requests and waits. If the grid panel then appears, it calls
 * allocateSlots to pick stacks from the current GameState and send the count matrix. It then
 * watches GlobalData.text for a marker string before moving on to the next item.
 */
package dorrara;

public class PreloadThread extends Thread implements Task {
   /**
    * Position in labels: 1 means the worker loop is active and 0 means it is idle.
    */
   public static int index;
   public static final String[] labels;
   private static final int[] codes;
   private static final String[] strings = new String[7];

   static {
      decodeStrings("", 60648, strings, 0);
      Blank.fill(strings);
      int t = 0x764C1634;
      index = 0;
      String[] names = new String[2];
      names[0] = strings[5];
      names[1] = strings[6];
      labels = names;
      // Only stacks whose code appears in this list are counted or picked by allocateSlots.
      codes = new int[]{94, 80, 101, 73, 87, 115, 129, 136, 108, 122};
   }

   public static String describeLabel() {
      // Joins a fixed prefix with the label for the current index.
      return strings[0] + labels[index];
   }

   @Override
   public void run2() {
      // Cycles 0 → 1 → 0 because labels has two entries. Entering 1 starts a fresh worker, and
      // returning to 0 lets the running worker exit.
      index += 1;
      if (index >= labels.length) {
         index = 0;
      }

      if (index == 1) {
         (new PreloadThread()).start();
      }

   }

   @Override
   public void run() {
      // Each pass scans all items, sleeps 400 ms if at least one was allocated, and repeats. A
      // pass with no allocation ends the loop with a notice.
      while(index == 1) {
         try {
            int hasItemCandidate = 0;

            for(int i = 0; i < Actor.items.size() && index == 1; ++i) {
               GameItem r = (GameItem)Actor.items.elementAt(i);
               // The integer division rounds the skill tier down to a multiple of 5. For example,
               // tier 17 allows modifiers below 15, while any tier under 5 gives a limit of 0, so
               // no item qualifies.
               if (r != null && r.prefixCode != 0 && r.prefixCode != 4 && r.modifier < 5 * (Game.world.player.skillTier / 5)) {
                  // GlobalData.text is cleared first, so hasMarker only sees text that arrives
                  // after these requests.
                  GlobalData.text = null;
                  PacketSender.getInstance().sendBytePair(11, r.uid);
                  PacketSender.getInstance().sendShortByteInt(-502, (byte)0, 2);
                  DelayUtil.sleep(350L);
                  // the request's answer is the forge panel (23 op 3), not the world (GameState.screen)
                  if (Game.currentScreen == ItemGridPanel.getInstance()) {
                     GameState state = GameState.current();
                     // A failed allocation stops the whole loop, not just this item.
                     if (!this.allocateSlots(state)) {
                        index = 0;
                        Config.showNotice(strings[1]);
                        return;
                     }

                     ++hasItemCandidate;
                     long preTimeout = System.currentTimeMillis();

                     // Polls every 100 ms for about 500 ms. Seeing the marker in that window ends
                     // the loop.
                     while(System.currentTimeMillis() - preTimeout < 500L) {
                        if (this.hasMarker()) {
                           index = 0;
                           Config.showNotice(strings[2]);
                           return;
                        }

                        DelayUtil.sleep(100L);
                     }
                  }
               }
            }

            // The counter only rises for items that reached the panel and were allocated, so a
            // pass where the panel never opened also counts as having no candidates.
            if (hasItemCandidate != 0) {
               Thread.sleep(400L);
            } else {
               index = 0;
               Config.showNotice(strings[3]);
               return;
            }
         } catch (Exception e) {
            // Any exception in a pass prints the exception, resets index to 0 and ends the thread.
            System.out.println(strings[4] + e);
            index = 0;
            return;
         }
      }

   }

   /**
    * Linear membership test against the codes table.
    */
   private boolean isKnownCode(int code) {
      for(int i = 0; i < codes.length; ++i) {
         if (codes[i] == code) {
            return true;
         }
      }

      return false;
   }

   // Checks that every requirement is covered by matching inventory items, moves them
   // into the picked list and sends the resulting count matrix. The requirements, the stacks and the id
   // are the combine window's (-52, GameScreen.showParty: records, items, mapCode), as WatchThread reads them.
   private boolean allocateSlots(GameState l) {
      if (l != null && l.records != null && l.items != null) {
         if (l.records.size() != 0 && l.items.size() != 0) {
            // The picked list is cleared up front, so a later return of false still leaves it
            // cleared.
            l.picked.removeAllElements();

            // First pass checks feasibility only: it totals the known-code stacks whose code is 0
            // to 5 above the record's level and compares that total with the record's mode. Stacks
            // are not yet changed. Because level windows can overlap, one stack may be counted for
            // several records here.
            for(int i = 0; i < l.records.size(); ++i) {
               DataRecord r0 = (DataRecord)l.records.elementAt(i);
               int total = 0;

               for(int j = 0; j < l.items.size(); ++j) {
                  ItemData item = (ItemData)l.items.elementAt(j);
                  if (this.isKnownCode(item.code)) {
                     int levelDiff = item.code - r0.level;
                     if (levelDiff >= 0 && levelDiff <= 5) {
                        total += item.count;
                     }
                  }
               }

               if (total < r0.mode) {
                  return false;
               }
            }

            for(int i = 0; i < l.records.size(); ++i) {
               DataRecord r0 = (DataRecord)l.records.elementAt(i);
               int remaining = r0.mode;

               // Stacks are consumed from the end of the list backward, so removing an emptied
               // stack does not shift any index still to be visited.
               for(int j = l.items.size() - 1; j >= 0 && remaining > 0; --j) {
                  ItemData slot = (ItemData)l.items.elementAt(j);
                  if (this.isKnownCode(slot.code)) {
                     int levelDiff = slot.code - r0.level;
                     if (levelDiff >= 0 && levelDiff <= 5) {
                        // Moves one unit at a time into picked, merging into an existing entry
                        // with the same code or appending a copy with count 1. For example, with
                        // mode 3 and stacks [80×2, 80×1], the last stack is emptied and removed,
                        // then two units come from the first, giving picked [80×3].
                        while(slot.count > 0 && remaining > 0) {
                           int found = 0;

                           for(int k = 0; k < l.picked.size(); ++k) {
                              ItemData saved = (ItemData)l.picked.elementAt(k);
                              if (saved.code == slot.code) {
                                 saved.count += 1;
                                 found = 1;
                                 break;
                              }
                           }

                           if (found == 0) {
                              ItemData saved = new ItemData(slot.code);
                              ItemData.copyInto(slot, saved);
                              saved.count = 1;
                              l.picked.addElement(saved);
                           }

                           slot.count -= 1;
                           --remaining;
                           if (slot.count <= 0) {
                              l.items.removeElement(slot);
                              break;
                           }
                        }
                     }
                  }
               }
               // Repeats the check against what is really left after earlier records consumed
               // stacks, which the first pass could not see.
               if (remaining > 0) {
                  return false;
               }
            }

            if (l.picked.size() == 0) {
               return false;
            }

            // One row per record and one column per level offset 0–5.
            byte[][] matrix = new byte[l.records.size()][6];

            for(int i = 0; i < l.picked.size(); ++i) {
               ItemData item = (ItemData)l.picked.elementAt(i);

               for(int j = 0; j < l.records.size(); ++j) {
                  DataRecord rec = (DataRecord)l.records.elementAt(j);
                  int levelDiff = item.code - rec.level;
                  if (levelDiff >= 0 && levelDiff <= 5) {
                     // Each picked entry goes only to the first record whose window covers its
                     // code. The count is stored as a byte, so values above 127 wrap to negative.
                     // For example, picked [80×3] with record 0 at level 80 sets matrix[0][0] = 3.
                     matrix[j][levelDiff] = (byte)item.count;
                     break;
                  }
               }
            }

            GlobalData.text = null;
            // The text is cleared just before sending, so the marker check in run only sees the
            // reply.
            PacketSender.getInstance().sendBytesMatrix((short)l.records.size(), GameState.mapCode, matrix);
            l.refresh();
            Game.closeDialog();
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   private boolean hasMarker() {
      // True when the latest text contains strings[1], the same string shown as the notice when
      // allocation fails.
      return GlobalData.text != null && GlobalData.text.indexOf(strings[1]) != -1;
   }

   /**
    * Returns 1 to 5 unchanged and maps every other value to 0.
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

      // Same scheme as in the other classes: the key is XORed with one of seven masks by position,
      // and the result is split into length-prefixed entries.
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 37162;
            break;
         case 1:
            mask = 4453;
            break;
         case 2:
            mask = 34658;
            break;
         case 3:
            mask = 32936;
            break;
         case 4:
            mask = 13600;
            break;
         case 5:
            mask = 48223;
            break;
         default:
            mask = 516;
            break;
         }
         chars[pos] ^= key ^ mask;
      }

      int pos = 0;
      int slot = offset;

      while(pos < chars.length) {
         char length = chars[pos];
         ++pos;
         target[slot] = (new String(chars, pos, length)).intern();
         pos += length;
         ++slot;
      }

   }
}
