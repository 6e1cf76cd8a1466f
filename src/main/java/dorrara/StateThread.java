/*
 * Runs a background loop that sends an item-and-material request and then reads the item's text
 * lines, repeating until one of several marker texts appears. run2 advances the shared static step
 * through names, switches the world to mode 3 and starts the thread when step reaches 1. run keeps
 * looping while step stays 1 and ends once a match or a later run2 call sets it back to 0. Results
 * are left in GlobalData: gold is copied from the entry and the matched text goes to name.
 */
package dorrara;

public final class StateThread extends Thread implements Task {

  public final ItemGridPanel manager;

  /**
   * Shared by run2 and the running loop; it indexes names, so it must stay 0 or 1, and 0 means
   * stopped.
   */
  public static int step;
  /**
   * Wait in milliseconds between passes of the loop.
   */
  public static long delay;
  public static boolean active;

  private static final String[] strings = new String[10];

  public static String[] names;

  static {
    decode("", 32949, strings, 0);
    Blank.fill(strings);
    int xorMask = 0x500 << 16 | 0x464d;
    StateThread.step = 0;

    StateThread.names = new String[2];
    StateThread.names[0] = StateThread.strings[8];
    StateThread.names[1] = StateThread.strings[9];

    StateThread.names = new String[] { StateThread.strings[8], StateThread.strings[9] };

    StateThread.delay = 300L;
  }

  public StateThread(ItemGridPanel manager) {
    this.manager = manager;
  }

  /**
   * Joins the first decoded text with names[step], so it relies on step being a valid index into
   * names.
   */
  public static String currentName() {
    return strings[0] + StateThread.names[StateThread.step];
  }

  @Override
  public void run2() {
    // With two names, step toggles 0, 1, 0: a call from 0 starts a run, and the next call stops
    // the loop after its current pass.
    if (++StateThread.step >= StateThread.names.length) {
      StateThread.step = 0;
    }
    Game.world.mode = 3;
    if (StateThread.step == 1) {
      // Starts this Thread object, so run executes in the background while step is 1.
      this.start();
    }
  }

  @Override
  public void run() {
    // Only step 1 has work; the loop ends when step returns to 0, and that is checked once per
    // pass, after the sleep.
    while (StateThread.step != 0 && StateThread.step < StateThread.names.length) {
      switch (StateThread.step) {
        case 1:
          // Mode 3 makes a request with the first material, waits 200 ms, then reads lines from
          // index 5 on, skipping the first five children.
          if (GlobalData.panelMode == 3) {
            ItemGridPanel.mainMaterial = (ItemData) ItemGridPanel.materials.elementAt(0);
            ItemGridPanel.chosenItem = GlobalData.entry;
            PacketSender ps = PacketSender.getInstance();
            // Sends uid, panel mode, material code and the equipped flag as 1 or 0.
            ps.sendIntPairs(
                ItemGridPanel.chosenItem.uid,
                GlobalData.panelMode,
                ItemGridPanel.mainMaterial.code,
                ItemGridPanel.mainMaterial.equipped ? 1 : 0);
            pause(200);
            GlobalData.gold = GlobalData.entry.gold;

            String buffer = "";
            int size = ItemGridPanel.chosenItem.children.size();
            for (int idx = 5; idx < size; idx++) {
              ItemRecord2 line = (ItemRecord2) ItemGridPanel.chosenItem.children.elementAt(idx);
              String lineText =
                  String.valueOf(line.getText(ItemGridPanel.chosenItem.tierIndex))
                      + line.getDisplay()
                      + (line.isValid() ? strings[1] : "");
              // Each line's text, display value and optional suffix is joined with its code and
              // appended, so the markers are matched against all lines collected so far.
              buffer = buffer + GameItem.joinLines(lineText, String.valueOf(line.getCode(false)));

              // stop as soon as any of the markers shows up in the collected text
              if (buffer.indexOf(strings[2]) != -1
                  || buffer.indexOf(strings[3]) != -1
                  || buffer.indexOf(strings[4]) != -1
                  || buffer.indexOf(strings[5]) != -1
                  || buffer.indexOf(strings[6]) != -1
                  || buffer.indexOf(strings[7]) != -1) {
                // A match stores the collected text and sets step to 0, which ends the outer loop
                // after this pass.
                GlobalData.name = buffer;
                StateThread.step = 0;
                break;
              }
            }
          }

          // Mode 2 repeats the same request but scans every child from index 0.
          if (GlobalData.panelMode == 2) {
            ItemGridPanel.mainMaterial = (ItemData) ItemGridPanel.materials.elementAt(0);
            ItemGridPanel.chosenItem = GlobalData.entry;
            PacketSender ps = PacketSender.getInstance();
            ps.sendIntPairs(
                ItemGridPanel.chosenItem.uid,
                GlobalData.panelMode,
                ItemGridPanel.mainMaterial.code,
                ItemGridPanel.mainMaterial.equipped ? 1 : 0);
            pause(200);
            GlobalData.gold = GlobalData.entry.gold;

            String buffer = "";
            int size = ItemGridPanel.chosenItem.children.size();
            for (int idx = 0; idx < size; idx++) {
              ItemRecord2 line = (ItemRecord2) ItemGridPanel.chosenItem.children.elementAt(idx);
              String lineText =
                  String.valueOf(line.getText(ItemGridPanel.chosenItem.tierIndex))
                      + line.getDisplay()
                      + (line.isValid() ? strings[1] : "");
              buffer = buffer + GameItem.joinLines(lineText, String.valueOf(line.getCode(false)));

              // stop as soon as any of the markers shows up in the collected text
              if (buffer.indexOf(strings[2]) != -1
                  || buffer.indexOf(strings[3]) != -1
                  || buffer.indexOf(strings[4]) != -1
                  || buffer.indexOf(strings[5]) != -1
                  || buffer.indexOf(strings[6]) != -1
                  || buffer.indexOf(strings[7]) != -1) {
                GlobalData.name = buffer;
                StateThread.step = 0;
                break;
              }
            }
          }

          // Runs on every pass, even after a match, before the delay and the loop check.
          new ItemGridPanel().setMode(GlobalData.panelMode, true);
          try {
            Thread.sleep(delay);
          } catch (Exception ex) {
          }
          break;
      }
    }
  }

  /**
   * An interrupt prints the stack trace and ends the wait early without rethrowing.
   */
  public static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns 1 to 5 unchanged and 0 for any other value.
   */
  private static int clampIndex(int value) {
    switch (value) {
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

  // XORs the packed text with a rotating key, then splits it into length-prefixed entries
  private static void decode(String data, int key, String[] out, int offset) {
    // Each char is XORed with key ^ mask, where mask repeats every 7 positions; the result is
    // split into entries, each a one-char length followed by that many chars, interned into out
    // from offset on.
    char[] chars = data.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 7) {
        case 0:
          mask = 0x2d80;
          break;
        case 1:
          mask = 0x5ac7;
          break;
        case 2:
          mask = 0x4fc4;
          break;
        case 3:
          mask = 0xa5a5;
          break;
        case 4:
          mask = 0xc678;
          break;
        case 5:
          mask = 0xf4ee;
          break;
        default:
          mask = 29188;
          break;
      }
      chars[pos] ^= key ^ mask;
    }
    int pos = 0;
    int slot = offset;
    while (pos < chars.length) {
      char length = chars[pos];
      pos++;
      out[slot] = new String(chars, pos, length).intern();
      pos += length;
      slot++;
    }
  }
}
