/*
 * Keeps a persisted index into six menu labels that can be cycled, set or saved. The static
 * initializer builds the labels and restores the saved index from record storage. run2 advances
 * the index, and selectIndex sets it and relaunches. Each change is written back under the same
 * storage key.
 */
package dorrara;

import java.util.Vector;

public final class ItemCycler extends Thread implements Task {
  public static int index;
  public static final String[] items;
  private static final String storageKey;
  private static final String[] decodedStrings = new String[8];

  static {
    decodeStrings("", 31869, decodedStrings, 0);
    Blank.fill(decodedStrings);
    int mask = 1027040787;
    storageKey = decodedStrings[0];
    index = 0;
    items = new String[] {
      decodedStrings[2], decodedStrings[3], decodedStrings[4], decodedStrings[5],
      decodedStrings[6], decodedStrings[7]
    };
    try {
      String saved = RecordStorage.getInstance().readString(decodedStrings[0]);
      if (saved != null) {
        int parsed = Integer.parseInt(saved);
        // A saved value outside 0 to 5 is ignored, and a value that fails to parse resets to 0, so
        // the loaded index is a valid label position.
        if (parsed >= 0 && parsed < items.length) index = parsed;
      }
    } catch (Exception e) {
      index = 0;
    }
  }

  public static String currentItemLabel() {
    return decodedStrings[1] + items[index];
  }

  /**
   * True only when levelId is one of 0, 3 to 9, 70, 301 or 1701.
   */
  private static boolean isActiveState() {
    return !((LevelMap.levelId != 0) &&
           (LevelMap.levelId != 70) &&
           (LevelMap.levelId != 301) &&
           (LevelMap.levelId != 1701) &&
           (LevelMap.levelId != 3) &&
           (LevelMap.levelId != 4) &&
           (LevelMap.levelId != 5) &&
           (LevelMap.levelId != 6) &&
           (LevelMap.levelId != 7) &&
           (LevelMap.levelId != 8) &&
           (LevelMap.levelId != 9));
  }

  @Override
  public final void run2() {
    // Wraps around: from 5 the index goes to 6, which is past the end, so it becomes 0.
    index += 1;
    if (index >= items.length) {
      index = 0;
    }
    RecordStorage.getInstance().writeString(decodedStrings[0], String.valueOf(index));
    new ActionDispatcher(11).run2();
    // After action 11 is dispatched, the popup menu selection goes back to its first row.
    Game.popupMenu.selected = 0;
  }

  private void loadMenuItems() {
    Vector vector = new Vector();
    String[] menuNames = items;
    for (int i = 0; i < menuNames.length; i++) {
      // Each label gets a DestinationSelectAction that carries its own position.
      vector.addElement(new MenuItem(menuNames[i], new DestinationSelectAction(i)));
    }
    Game.popupMenu.setItems(vector, 3);
  }

  public static void selectIndex(int i) {
    // Out-of-range values are ignored, with nothing persisted or relaunched.
    if (i >= 0 && i < items.length) {
      index = i;
      RecordStorage.getInstance().writeString(decodedStrings[0], String.valueOf(index));
      Launcher.launch();
      Game.world.refresh();
    }
  }

  public static void saveIndex() {
    RecordStorage.getInstance().writeString(decodedStrings[0], String.valueOf(index));
  }

  // Unmasks the buffer with a per-position key, then splits it into length-prefixed strings.
  private static void decodeStrings(String encoded, int masterKey, String[] target, int idx) {
        char[] buffer = encoded.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 23110; break;
                case 1: key = 12132; break;
                case 2: key = 39240; break;
                case 3: key = 20878; break;
                case 4: key = 41258; break;
                case 5: key = 26527; break;
                default: key = 23518;
            }
            buffer[i] ^= masterKey ^ key;
        }

        int pos = 0;
        // One length char is read, then that many chars, for each string, and i moves up by one
        // per string from idx. decodedStrings must therefore have room for all of them.
        for (int i = idx; pos < buffer.length; i++) {
            int sLen = buffer[pos++];
            String s = new String(buffer, pos, sLen).intern();
            target[i] = s;
            pos += sLen;
        }
  }

  private static int mapCodeToValue(int code) {
        switch (code) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

}
