/*
 * Fills the five slots of the current game state from its pending queue and, once all five hold an
 * item, runs a batch of spawn steps against one chosen data entry, then an upload. The slots, the
 * pending queue and extraList are changed in place. An exception is printed rather than thrown, so
 * any changes made before it are kept.
 */
package dorrara;

public final class ActionQueueRunner {

  private ActionQueueRunner() {}

  
  public static void processQueue(int race, int classType, int lc, int uc) {
    try {
      GameState state = GameState.current();
      if (state == null || state.pending == null || state.pending.size() == 0) {
        return;
      }

      GameItem[] arr = GameState.slotsOf(state);
      if (arr == null || arr.length < 5) {
        return;
      }

      // Slot 2 is filled first, with the first pending item whose rank equals classType. For
      // example, with pending [X, A, B] where only B matches, B goes to slot 2 and pending becomes
      // [X, A].
      if (arr[2] == null) {
        for (int i = 0; i < state.pending.size(); i++) {
          Object e = state.pending.elementAt(i);
          if (e instanceof GameItem) {
            GameItem ii = (GameItem) e;
            if (ii.rank == classType) {
              arr[2] = ii;
              state.pending.removeElement(ii);
              break;
            }
          }
        }
      }

      // Remaining empty slots take items from the head of pending, in order. A head that is not an
      // item is dropped, and j is stepped back so the same slot is tried again; continuing the
      // example, X is discarded and A fills slot 0. Running out of pending items returns, so the
      // later steps run only when all five slots are filled.
      for (int j = 0; j < 5; j++) {
        if (arr[j] == null) {
          if (state.pending.size() == 0) {
            return;
          }
          Object e = state.pending.elementAt(0);
          if (!(e instanceof GameItem)) {
            state.pending.removeElementAt(0);
            j--;
            continue;
          }
          arr[j] = (GameItem) e;
          state.pending.removeElementAt(0);
        }
      }

      if (state.itemDataList == null || state.itemDataList.size() == 0) {
        return;
      }

      int targetType;
      // Race 0, 1 and 2 each select a fixed code to look for. Any other race ends the call after
      // the slots have already been filled.
      if      (race == 0)  targetType = 137;
      else if (race == 1)  targetType = 143;
      else if (race == 2)  targetType = 154;
      else                 return;

      ItemData target = null;
      for (int i = 0; i < state.itemDataList.size(); i++) {
        Object e = state.itemDataList.elementAt(i);
        if (e instanceof ItemData) {
          ItemData d = (ItemData) e;
          if (d.code == targetType) {
            target = d;
            break;
          }
        }
      }
      // When no entry has that code, the first list entry is used instead, if it is an ItemData.
      if (target == null
          && state.itemDataList.size() > 0
          && state.itemDataList.elementAt(0) instanceof ItemData) {
        target = (ItemData) state.itemDataList.elementAt(0);
      }
      if (target == null) return;

      if (state.extraList != null) {
        state.extraList.removeAllElements();
      }

      int limit = GameState.batchLimit;
      // A non-positive batchLimit counts as 1. The count is checked again before each SpawnTicker
      // run, so the batch stops early once it is no longer positive.
      if (limit <= 0) limit = 1;
      for (int k = 0; k < limit && target.count > 0; k++) {
        SpawnTicker t = new SpawnTicker(state, target);
        t.run2();
      }

      try { state.applyStep(1); } catch (Exception ignore) {}

      UploadTask u = new UploadTask(state);
      u.run2();

    } catch (Exception e) {
      try {
        System.out.println(decodedStrings[0] + e);
        e.printStackTrace();
      } catch (Exception ig) {}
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

  // Unmasks the buffer with a per-position key, then splits it into length-prefixed strings.
  private static void decodeStrings(String encoded, int masterKey, String[] target, int idx) {
        char[] buffer = encoded.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 58149; break;
                case 1: key = 48094; break;
                case 2: key = 38230; break;
                case 3: key = 59473; break;
                case 4: key = 44401; break;
                case 5: key = 10645; break;
                default: key = 33939;
            }
            buffer[i] ^= masterKey ^ key;
        }

        int pos = 0;
        for (int i = idx; pos < buffer.length; i++) {
            int sLen = buffer[pos++];
            String s = new String(buffer, pos, sLen).intern();
            target[i] = s;
            pos += sLen;
        }
  }

  private static final String[] decodedStrings = new String[1];
  static {
        decodeStrings("", 6567, decodedStrings, 0);
        Blank.fill(decodedStrings);
        int mask = 424371879;
  }

}
