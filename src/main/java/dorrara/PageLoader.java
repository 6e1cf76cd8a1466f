/*
 * Runs an automated job that walks the item grid, focuses each eligible item in turn and repeats a
 * step for it, reporting progress through Game.msg. launch starts a batch worker thread. For each
 * item, that worker moves the panel cursor, selects the item, waits for a material, fills the
 * head, sub and foot texts through fetch, and then uses a non-batch loader whose runSteps thread
 * sends a packet every tDelay ms until stepIndex returns to 0. The static fields active, activeId,
 * activeSlot, generation, stepIndex and paused are shared by these threads. launch and cancel bump
 * generation so that any older worker sees running() turn false and stops.
 */
package dorrara;

import java.util.Vector;

public final class PageLoader extends Thread implements Task {
   /**
    * Poll interval for the focus, progress and material loops.
    */
   private static final long SHORT_DELAY_MS = 50L;
   /**
    * Window, counted from the start of waitForRun, during which it keeps showing progress after
    * the step loop ends.
    */
   private static final long MEDIUM_DELAY_MS = 300L;
   /**
    * How long focusItem keeps re-selecting an item before the step begins.
    */
   private static final long LONG_DELAY_MS = 400L;
   /**
    * Holds the 32 texts used throughout, filled once by the static initializer and read by index.
    */
   private static final String[] stringTable = new String[32];
   /**
    * 0 means idle. run2 advances it modulo steps.length, so with two entries it alternates 1 and
    * 0, and runSteps loops while it is nonzero.
    */
   public static int stepIndex;
   public static String[] steps;
   public final ItemGridPanel panel;
   /**
    * Observed by runSteps, which ends its loop when this is set, and by waitForRun, which needs to
    * see it before reporting success.
    */
   public static boolean paused;
   /**
    * head, sub and foot are status texts: fetch sets them according to the slot and end resets
    * them.
    */
   public static String head;
   public static String sub;
   public static String foot;
   /**
    * Sleep between passes of runSteps, 300 ms after the static initializer.
    */
   public static long tDelay;
   public static boolean busy;
   /**
    * Sum computed by updateTotalWeight and decremented one unit at a time by load.
    */
   public static int totalWeight;
   public static String logLine;
   /**
    * Describes the running batch job; activeId -1 and activeSlot 0 mean there is none.
    */
   public static boolean active;
   public static int activeSlot;
   public static int activeId;
   /**
    * Bumped by launch and cancel; each batch worker keeps the value it started with and stops once
    * the two differ.
    */
   private static int generation;
   /**
    * Four names indexed by job id, so launch accepts only ids 0 to 3.
    */
   private static final String[] levelNames;
   /**
    * batch picks runBatch over runSteps in run and makes run2 start the thread unconditionally.
    */
   private final boolean batch;
   private final int id;
   private final int slot;
   private final int jobGeneration;

   static {
      decodeStrings("", 40835, stringTable, 0);
      Blank.fill(stringTable);
      stepIndex = 0;
      // Only the length of steps, two, is used by run2 and runSteps.
      steps = new String[] {stringTable[26], stringTable[26]};
      active = false;
      activeSlot = 0;
      activeId = -1;
      generation = 0;
      levelNames = new String[] {
         stringTable[27], stringTable[28], stringTable[29], stringTable[30]
      };
      busy = false;
      tDelay = 300L;
      sub = stringTable[13];
      foot = stringTable[31];
      head = stringTable[13];
      paused = false;
   }

   public PageLoader(ItemGridPanel panel) {
      // Builds a stepper with no job identity: id -1, slot 0 and generation 0.
      this(panel, false, -1, 0, 0);
   }

   private PageLoader(ItemGridPanel panel, boolean batch, int id, int slot, int jobGeneration) {
      this.panel = panel;
      this.batch = batch;
      this.id = id;
      this.slot = slot;
      this.jobGeneration = jobGeneration;
   }

   @Override
   public final void run2() {
      if (this.batch) {
         this.start();
      } else {
         if (++stepIndex >= steps.length) {
            stepIndex = 0;
         }

         Game.world.mode = 3;
         if (stepIndex == 1) {
            this.start();
         }
      }
   }

   @Override
   public final void run() {
      if (this.batch) {
         this.runBatch();
      } else {
         this.runSteps();
      }
   }

   public static String levelName(int id) {
      // Ids outside 0 to 3 give an empty name, which runBatch treats as nothing to do.
      return id >= 0 && id < levelNames.length ? levelNames[id] : "";
   }

   public static String nsg() {
      return active ? stringTable[0] : stringTable[1];
   }

   public static String describeLevel(int id) {
      String itemName = levelName(id);
      // Adds the busy marker only when a job is running for this id.
      return active && activeId == id ? itemName + stringTable[2] : itemName;
   }

   public static String describePass(int id, int slot) {
      // Both id and slot must match: with job (2, 4) running, describePass(2, 4) gets the marker
      // and describePass(2, 5) does not.
      String busyText = active && activeId == id && activeSlot == slot ? stringTable[2] : "";
      return stringTable[3] + slot + stringTable[4] + busyText;
   }

   public static synchronized void launch(ItemGridPanel panel, int id, int slot) {
      // A null panel, an out-of-range id, or a slot other than 3 to 5 makes this a silent no-op.
      if (panel != null && id >= 0 && id < levelNames.length && slot >= 3 && slot <= 5) {
         // cancel already bumps generation; bumping it again gives the new worker a value no
         // earlier worker holds.
         cancel();
         generation++;
         active = true;
         activeId = id;
         activeSlot = slot;
         cooldown();
         new PageLoader(panel, true, id, slot, generation).start();
      }
   }

   public static synchronized void cancel() {
      // Bumping generation turns running() false for any batch worker, and zeroing stepIndex ends
      // a runSteps loop at its next check.
      active = false;
      activeId = -1;
      activeSlot = 0;
      generation++;
      stepIndex = 0;
      paused = false;
      reset();
   }

   public static void setStatus(int id, int slot) {
      fetch(levelName(id), slot);
   }

   private static void fetch(String itemName, int slot) {
      // slot 3 fills head, sub and foot; slot 4 fills sub and foot; any other slot fills only
      // foot. Texts left unfilled keep stringTable[9].
      String prefix = itemName + stringTable[5];
      String middle = itemName + stringTable[6];
      String suffix = itemName + stringTable[7];
      logLine = itemName + stringTable[8] + slot + stringTable[4];
      head = stringTable[9];
      sub = stringTable[9];
      foot = stringTable[9];
      if (slot == 3) {
         head = prefix;
         sub = middle;
         foot = suffix;
      } else if (slot == 4) {
         sub = middle;
         foot = suffix;
      } else {
         foot = suffix;
      }
   }

   public static synchronized void updateTotalWeight() {
      // Cleared first, so a missing list or an exception leaves the sum at 0.
      totalWeight = 0;

      try {
         if (Walker.running == null) {
            return;
         }

         int size = Walker.running.size();
         for (int i = 0; i < size; i++) {
            Object entry = Walker.running.elementAt(i);
            if (entry instanceof ItemData) {
               ItemData row = (ItemData)entry;
               if (row.count > 0) {
                  StateHolder holder = GameAssets.findEntity(row.code);
                  // Only rows with a positive count whose entity name contains stringTable[10] are
                  // summed. For example, counts 2 and 3 on matching rows give 5.
                  if (holder != null && holder.name != null && holder.name.indexOf(stringTable[10]) != -1) {
                     totalWeight += row.count;
                  }
               }
            }
         }
      } catch (Exception e) {
         totalWeight = 0;
         System.out.println(stringTable[11] + e);
      }
   }

   private static synchronized boolean load() {
      // Uses the same class lock as updateTotalWeight, so a unit is never taken while the sum is
      // being rebuilt.
      if (totalWeight <= 0) {
         return false;
      } else {
         totalWeight--;
         return true;
      }
   }

   private void runSteps() {
      // Only step 1 does work; any other value below steps.length just sleeps and checks again.
      while (stepIndex != 0 && stepIndex < steps.length) {
         switch (stepIndex) {
            case 1: {
               short levelId = LevelMap.levelId;
               // A level id of 0 or 70, or a set pause flag, ends the loop without a message.
               if (levelId != 0 && levelId != 70 && !paused) {
                  this.panel.focusRow = (byte) -1;
                  // Each pass needs a chosen item and a material with a positive count. The packet
                  // carries the item uid, 1, the material code, and the equipped flag as 1 or 0.
                  if (ItemGridPanel.chosenItem != null && selectFirstPending()) {
                     PacketSender.getInstance()
                        .sendShortIntIntByte(ItemGridPanel.chosenItem.uid, 1, ItemGridPanel.mainMaterial.code, ItemGridPanel.mainMaterial.equipped ? 1 : 0);
                     ItemGridPanel.getInstance().rightCommand = ItemGridPanel.getInstance().extraCommand;
                     ItemGridPanel.getInstance().refreshAnimation();
                     break;
                  }

                  // Runs when no material is available; the message is shown and the loop ends.
                  MessageUtil.showMessage(stringTable[12], true);
                  end();
                  return;
               }

               end();
               return;
            }
            default:
               break;
         }

         try {
            // Interruption is ignored, so only stepIndex, the level or the pause flag stop the
            // loop.
            Thread.sleep(tDelay);
         } catch (Exception e) {
         }
      }

      end();
   }

   private static void end() {
      // waitForRun watches for stepIndex returning to 0 here to know the step loop has finished.
      stepIndex = 0;
      paused = false;
      head = stringTable[13];
      sub = stringTable[13];
      foot = stringTable[13];
   }

   private void runBatch() {
      // Set to 1 only when every uid was handled while this job was still current; it decides the
      // completion message in finally.
      int finished = 0;

      try {
         short[] uids = this.collectIds();
         // Returning here still passes through finally, which clears the shared state if
         // generation still matches.
         if (uids.length == 0) {
            MessageUtil.showMessage(stringTable[14], true);
            return;
         }

         String itemName = levelName(this.id);
         if (itemName.length() == 0) {
            return;
         }

         for (int i = 0; ; i++) {
            if (i >= uids.length) {
               finished = this.running() ? 1 : 0;
               break;
            }

            // Checked before each item, so cancel or a newer launch stops the job between items.
            if (!this.running()) {
               return;
            }

            GameItem item = this.findItem(uids[i]);
            // Uids that have left the grid since collectIds ran are skipped silently.
            if (item != null) {
               if (!this.focusItem(item, i + 1, uids.length, itemName)) {
                  return;
               }

               // Looked up again after focusing, so the object selected is the one the grid holds
               // now.
               GameItem current = this.findItem(uids[i]);
               if (current != null) {
                  this.selectItem(current);
                  // Waits up to 2000 ms for a material before giving up on the whole job.
                  if (!this.waitForMaterial(2000L)) {
                     MessageUtil.showMessage(stringTable[12], true);
                     return;
                  }

                  fetch(itemName, this.slot);
                  if (!this.waitForRun(itemName, i + 1, uids.length)) {
                     return;
                  }

                  if (this.running()) {
                     // An 80 ms gap separates items.
                     Thread.sleep(80L);
                  }
               }
            }
         }
      } catch (Exception e) {
         System.out.println(stringTable[17] + e);
      } finally {
         // Shared state is cleared only if no newer job has started since this one
         synchronized (PageLoader.class) {
            if (this.jobGeneration == generation) {
               active = false;
               activeId = -1;
               activeSlot = 0;
               stepIndex = 0;
               paused = false;
               reset();
            }
         }

         // Shown only when the loop reached its end, independent of whether the state was cleared.
         if (finished != 0) {
            MessageUtil.showMessage(
               stringTable[15] + levelName(this.id) + stringTable[16], true
            );
         }
      }
   }

   /**
    * Makes two passes over the grid: the first counts items with prefixCode 1 so the array is
    * sized exactly, and the second fills it in grid order starting at the focused item. The start
    * is GlobalData.entry, then chosenItem; if that uid is not in the grid, the walk starts at
    * index 0.
    */
   private short[] collectIds() {
      Vector slots = ItemGridPanel.items;
      if (slots != null && slots.size() != 0) {
         int count = 0;

         for (int i = 0; i < slots.size(); i++) {
            Object entry = slots.elementAt(i);
            if (entry instanceof GameItem && ((GameItem)entry).prefixCode == 1) {
               count++;
            }
         }

         if (count == 0) {
            return new short[0];
         } else {
            int startSlot = -1;
            if (GlobalData.entry != null) {
               startSlot = GlobalData.entry.uid;
            } else if (ItemGridPanel.chosenItem != null) {
               startSlot = ItemGridPanel.chosenItem.uid;
            }

            int startIndex = 0;
            if (startSlot != -1) {
               for (int i = 0; i < slots.size(); i++) {
                  Object entry = slots.elementAt(i);
                  if (entry instanceof GameItem && ((GameItem)entry).uid == startSlot) {
                     startIndex = i;
                     break;
                  }
               }
            }

            short[] ids = new short[count];
            int filled = 0;

            // Walk the list starting at the focused item and wrap around
            for (int i = 0; i < slots.size(); i++) {
               // With five entries and startIndex 3, the indices visited are 3, 4, 0, 1, 2.
               Object entry = slots.elementAt((startIndex + i) % slots.size());
               if (entry instanceof GameItem) {
                  GameItem item = (GameItem)entry;
                  if (item.prefixCode == 1) {
                     ids[filled++] = item.uid;
                  }
               }
            }

            return ids;
         }
      } else {
         return new short[0];
      }
   }

   /**
    * Linear search returning the first GameItem with this uid, or null if the grid list is missing
    * or the uid is absent.
    */
   private GameItem findItem(short mid) {
      Vector slots = ItemGridPanel.items;
      if (slots == null) {
         return null;
      } else {
         for (int i = 0; i < slots.size(); i++) {
            Object entry = slots.elementAt(i);
            if (entry instanceof GameItem) {
               GameItem item = (GameItem)entry;
               if (item.uid == mid) {
                  return item;
               }
            }
         }

         return null;
      }
   }

   /**
    * Same search as findItem but returns the grid index, or -1.
    */
   private int indexOfId(short mid) {
      Vector slots = ItemGridPanel.items;
      if (slots == null) {
         return -1;
      } else {
         for (int i = 0; i < slots.size(); i++) {
            Object entry = slots.elementAt(i);
            if (entry instanceof GameItem && ((GameItem)entry).uid == mid) {
               return i;
            }
         }

         return -1;
      }
   }

   /**
    * Returns false at once if the item has left the grid. Otherwise it switches to the panel,
    * moves the cursor, selects the item and refreshes it, ignoring refresh failures. It then
    * re-selects and redraws progress every 50 ms for 400 ms, about eight passes, and finally
    * reports whether the job is still current.
    */
   private boolean focusItem(GameItem item, int currentSlot, int stepCount, String itemName) throws InterruptedException {
      int targetIndex = this.indexOfId(item.uid);
      if (targetIndex < 0) {
         return false;
      } else {
         cooldown();
         Game.currentScreen = this.panel;
         this.panel.focusRow = (byte) 1;
         this.moveCursorTo(targetIndex);
         this.selectItem(item);

         try {
            this.panel.refreshSlot(item.uid);
            this.panel.refreshAnimation();
         } catch (Exception e) {
         }

         long deadline = System.currentTimeMillis() + LONG_DELAY_MS;
         while (this.running() && System.currentTimeMillis() < deadline) {
            GameItem current = this.findItem(item.uid);
            if (current != null) {
               this.selectItem(current);
               this.showProgress(itemName, currentSlot, stepCount);
            }

            Thread.sleep(SHORT_DELAY_MS);
         }

         return this.running();
      }
   }

   /**
    * Simulates key 6 while the cursor is below the target and key 4 while it is above, each
    * followed by handleInput. The guard of size + 2 presses bounds the loop.
    */
   private void moveCursorTo(int targetIndex) {
      try {
         int guard = ItemGridPanel.items == null ? 0 : ItemGridPanel.items.size() + 2;
         while (this.panel.itemIndex != targetIndex && guard-- > 0) {
            if (this.panel.itemIndex < targetIndex) {
               Game.keyPressed[6] = true;
            } else {
               Game.keyPressed[4] = true;
            }

            this.panel.handleInput();
         }
      } catch (Exception e) {
         this.panel.itemIndex = targetIndex;
      }

      // Forced in every case, so the index is right even when the list is null (guard 0), input
      // throws, or the guard runs out.
      this.panel.itemIndex = targetIndex;
   }

   /**
    * Points the panel index, chosenItem, GlobalData.entry and savedItemId at the item; collectIds,
    * currentItem and runSteps read these later. The index is left alone if the uid is no longer in
    * the grid.
    */
   private void selectItem(GameItem item) {
      if (item != null) {
         int selected = this.indexOfId(item.uid);
         if (selected >= 0) {
            this.panel.itemIndex = selected;
         }

         this.panel.focusRow = (byte) 1;
         ItemGridPanel.chosenItem = item;
         GlobalData.entry = item;
         ItemGridPanel.savedItemId = item.uid;

         try {
            this.panel.refreshSlot(item.uid);
         } catch (Exception e) {
         }
      }
   }

   private boolean waitForRun(String itemName, int currentSlot, int stepCount) throws InterruptedException {
      // Resets step state so that run2 on the fresh loader moves stepIndex from 0 to 1 and starts
      // a runSteps thread.
      stepIndex = 0;
      paused = false;
      new PageLoader(this.panel).run2();
      long startTime = System.currentTimeMillis();
      long timeout = startTime + MEDIUM_DELAY_MS;
      long lastUiUpdate = 0L;
      boolean waitForStop = false;
      this.showProgress(itemName, currentSlot, stepCount);
      Thread.sleep(30L);
      if (this.running()) {
         this.showProgress(itemName, currentSlot, stepCount);
      }

      // Polls every 10 ms, redrawing progress at most every 50 ms. After 120000 ms it forces
      // stepIndex to 0 and fails.
      while (this.running() && stepIndex != 0) {
         if (paused) {
            waitForStop = true;
         }

         long now = System.currentTimeMillis();
         if (now - lastUiUpdate >= SHORT_DELAY_MS) {
            this.showProgress(itemName, currentSlot, stepCount);
            lastUiUpdate = now;
         }

         if (now - startTime > 120000L) {
            stepIndex = 0;
            return false;
         }

         Thread.sleep(10L);
      }

      if (paused) {
         waitForStop = true;
      }

      // Lingers only until 300 ms after startTime, so a step loop that ran longer skips this wait.
      while (this.running() && waitForStop && System.currentTimeMillis() < timeout) {
         this.showProgress(itemName, currentSlot, stepCount);
         Thread.sleep(SHORT_DELAY_MS);
      }

      // True only if the job is still current and paused was seen at some point. A step loop that
      // ended without it gives false and stops runBatch.
      return this.running() && waitForStop;
   }

   private void showProgress(String itemName, int currentSlot, int stepCount) {
      releaseUi();
      GameItem current = this.currentItem();
      String dataText = this.itemTitle(current);
      String headerText = this.describeOption(current, itemName);
      // Progress text embeds the item position and total, for example 2 and 7.
      String progress = stringTable[18] + currentSlot
         + stringTable[19]
         + stepCount
         + stringTable[20];
      // Without a title, the message starts at the option text.
      if (dataText.length() > 0) {
         Game.msg = dataText + stringTable[21] + headerText + progress;
      } else {
         Game.msg = headerText + progress;
      }
   }

   /**
    * Prefers GlobalData.entry, falling back to chosenItem when that is null.
    */
   private GameItem currentItem() {
      GameItem item = null;

      try {
         item = GlobalData.entry;
      } catch (Exception e) {
      }

      if (item == null) {
         item = ItemGridPanel.chosenItem;
      }

      return item;
   }

   /**
    * Looks for a child ItemRecord2 whose text at the item's tierIndex, after trimName, equals
    * itemName. It returns the name, a separator, the display value (or stringTable[22] when empty)
    * and a marker when the option is valid. With no match, or on an exception, it returns itemName
    * followed by stringTable[23].
    */
   private String describeOption(GameItem item, String itemName) {
      if (item != null && item.children != null) {
         try {
            for (int i = 0; i < item.children.size(); i++) {
               Object entry = item.children.elementAt(i);
               if (entry instanceof ItemRecord2) {
                  ItemRecord2 option = (ItemRecord2)entry;
                  String text = option.getText(item.tierIndex);
                  if (text != null && trimName(text).equals(itemName)) {
                     String value = option.getDisplay();
                     if (value == null || value.length() == 0) {
                        value = stringTable[22];
                     }

                     return itemName + stringTable[21] + value
                        + (option.isValid() ? stringTable[4] : "");
                  }
               }
            }
         } catch (Exception e) {
         }
      }

      return itemName + stringTable[23];
   }

   private static String trimName(String text) {
      if (text == null) {
         return "";
      }

      String trimmed;
      // Each pass drops the last character and trims again while the text still ends with
      // stringTable[24].
      for (trimmed = text.trim(); trimmed.endsWith(stringTable[24]); trimmed = trimmed.substring(0, trimmed.length() - 1).trim()) {
      }

      return trimmed;
   }

   /**
    * Uses the first line of the template name, then the first line of the summary, and an empty
    * string if both fail.
    */
   private String itemTitle(GameItem item) {
      if (item == null) {
         return "";
      }

      try {
         ItemTemplate template = item.getTemplate();
         if (template != null && template.name != null) {
            String title = firstLine(template.name);
            if (title.length() > 0) {
               return title;
            }
         }
      } catch (Exception e) {
      }

      try {
         return firstLine(item.getSummary());
      } catch (Exception e) {
         return "";
      }
   }

   // Keeps only the text before the first line break
   private static String firstLine(String text) {
      // "A\rB" becomes "A". A trailing \r is already removed by trim, so the \r check matters only
      // inside a line.
      if (text == null) {
         return "";
      }

      String line = text.trim();
      int newline = line.indexOf('\n');
      if (newline >= 0) {
         line = line.substring(0, newline).trim();
      }

      int carriageReturn = line.indexOf('\r');
      if (carriageReturn >= 0) {
         line = line.substring(0, carriageReturn).trim();
      }

      return line;
   }

   /**
    * Used before a launch and before focusing each item so that no dialog or popup takes the
    * simulated input.
    */
   private static void cooldown() {
      releaseUi();

      try {
         Game.activeDialog = null;
      } catch (Exception e) {
      }
   }

   private static void releaseUi() {
      try {
         if (Game.popupMenu != null) {
            Game.popupMenu.selectable = false;
         }
      } catch (Exception e) {
      }
   }

   private static void reset() {
      Game.msg = "";
   }

   /**
    * Keeps the current mainMaterial while its count is positive; otherwise it picks the first
    * ItemData row with a positive count. An empty list, no usable row, or an exception clears
    * mainMaterial and returns false.
    */
   private static boolean selectFirstPending() {
      try {
         if (ItemGridPanel.materials == null || ItemGridPanel.materials.size() <= 0) {
            ItemGridPanel.mainMaterial = null;
            return false;
         }

         if (ItemGridPanel.mainMaterial != null && ItemGridPanel.mainMaterial.count > 0) {
            return true;
         }

         for (int i = 0; i < ItemGridPanel.materials.size(); i++) {
            Object entry = ItemGridPanel.materials.elementAt(i);
            if (entry instanceof ItemData) {
               ItemData row = (ItemData)entry;
               if (row.count > 0) {
                  ItemGridPanel.mainMaterial = row;
                  return true;
               }
            }
         }
      } catch (Exception e) {
         System.out.println(stringTable[25] + e);
      }

      ItemGridPanel.mainMaterial = null;
      return false;
   }

   /**
    * Polls every 50 ms until timeout or until the job stops. One final check after the loop lets a
    * material that appears at the deadline still count.
    */
   private boolean waitForMaterial(long timeout) throws InterruptedException {
      long startTime = System.currentTimeMillis();

      while (this.running() && System.currentTimeMillis() - startTime < timeout) {
         if (ItemGridPanel.chosenItem != null && selectFirstPending()) {
            return true;
         }

         Thread.sleep(SHORT_DELAY_MS);
      }

      return ItemGridPanel.chosenItem != null && selectFirstPending();
   }

   private boolean hasPending() {
      return ItemGridPanel.chosenItem != null && selectFirstPending();
   }

   // True while this worker is still the current job
   private boolean running() {
      // All four must match. After a second launch with the same id and slot, the older worker
      // still stops, because its generation differs.
      return active && this.jobGeneration == generation && this.id == activeId && this.slot == activeSlot;
   }

   private static int delay(int id) {
      // Ids 1 to 5 map to themselves; any other value gives 0.
      return switch (id) {
         case 1 -> 1;
         case 2 -> 2;
         case 3 -> 3;
         case 4 -> 4;
         case 5 -> 5;
         default -> 0;
      };
   }

   // Unmasks the packed table: each entry is a length char followed by that many chars
   private static void decodeStrings(String encoded, int seed, String[] output, int index) {
      char[] chars = encoded.toCharArray();

      int position;
      for (position = 0; position < chars.length; position++) {
         int mask;
         // Each char is XORed with the seed and with one of seven masks chosen by its position
         // modulo 7.
         switch (position % 7) {
            case 0:
               mask = 35584;
               break;
            case 1:
               mask = 38980;
               break;
            case 2:
               mask = 12203;
               break;
            case 3:
               mask = 13889;
               break;
            case 4:
               mask = 18313;
               break;
            case 5:
               mask = 49169;
               break;
            default:
               mask = 24728;
         }

         chars[position] = (char)(chars[position] ^ seed ^ mask);
      }

      position = 0;
      int outputIndex = index;

      while (position < chars.length) {
         // The length char is read as an int; strings are interned into output starting at index,
         // which must have room for every entry.
         int strLen = chars[position++];
         String builder = new String(chars, position, strLen);
         output[outputIndex++] = builder.intern();
         position += strLen;
      }
   }
}
