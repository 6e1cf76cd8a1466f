/*
 * Handles a confirm press on an item grid panel, using the owner's focusRow, mode and indexes to
 * decide what to store. Row 1 selects an item from ItemGridPanel.items or asks for confirmation.
 * Row 0 puts a material into the main, second or third material slot, or asks to exit. Results go
 * into static fields of ItemGridPanel and GlobalData, which the rest of the panel shares.
 */
package dorrara;

public final class ClickHandler implements Task {
  public final MenuBuildTask task;

  public ClickHandler(MenuBuildTask task) {
    this.task = task;
  }

  public final void run2() {
    if (Game.fastMode) {
      this.task.owner.inputDelay = (byte) 5;
    }
    if (this.task.owner.focusRow == 1) {
      // An item is chosen only when itemIndex is not -1 and lies within the list; with 4 items,
      // indexes 0 to 3 pass.
      if (this.task.owner.itemIndex != -1 && this.task.owner.itemIndex <= ItemGridPanel.items.size() - 1) {
        // Mode 1 without a pending restore asks for confirmation first instead of selecting.
        if (this.task.owner.mode == 1 && !ItemGridPanel.restorePending) {
          Game.showConfirm(decodedStrings[0], new ViewRefreshTask(this));
        } else {
          ItemGridPanel.chosenItem = (GameItem) ItemGridPanel.items.elementAt(this.task.owner.itemIndex);
          GlobalData.entry = ItemGridPanel.chosenItem;
        }
      }
    } else if (this.task.owner.focusRow == 0 && ItemGridPanel.materials.size() > 0) {
      if (this.task.owner.mode == 0 || this.task.owner.mode == 2 || this.task.owner.mode == 3) {
        ItemGridPanel.mainMaterial = (ItemData) ItemGridPanel.materials.elementAt(this.task.owner.materialIndex);
      } else if (this.task.owner.mode == 4) {
        
        // Mode 4 sorts the material by the level of the entity found for its code. A level that
        // matches neither check leaves both slots unchanged.
        ItemData rec = (ItemData) ItemGridPanel.materials.elementAt(this.task.owner.materialIndex);
        StateHolder template = GameAssets.findEntity(rec.code);
        if (ItemGridPanel.isMainMaterialType(template.level)) {
          ItemGridPanel.mainMaterial = rec;
        } else if (ItemGridPanel.isSecondMaterialType(template.level)) {
          ItemGridPanel.secondMaterial = rec;
        }
      } else if (ItemGridPanel.restorePending) {
        // The code checks run third, then second, then main, so a code that matches several goes
        // to the first matching slot.
        ItemData rec = (ItemData) ItemGridPanel.materials.elementAt(this.task.owner.materialIndex);
        if (ItemGridPanel.isThirdMaterialCode(rec.code)) {
          ItemGridPanel.thirdMaterial = rec;
        } else if (ItemGridPanel.isSecondMaterialCode(rec.code)) {
          ItemGridPanel.secondMaterial = rec;
        } else if (ItemGridPanel.isMainMaterialCode(rec.code)) {
          ItemGridPanel.mainMaterial = rec;
        }
      } else {
        Game.showConfirm(decodedStrings[0], new ExitCommand(this));
      }
    }
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for every other code, including negatives.
   */
  private static int mapCodeToIndex(int code) {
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
                case 0: key = 39975; break;
                case 1: key = 36739; break;
                case 2: key = 39515; break;
                case 3: key = 16231; break;
                case 4: key = 42954; break;
                case 5: key = 10911; break;
                default: key = 56923;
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
        decodeStrings("", 23770, decodedStrings, 0);
        Blank.fill(decodedStrings);
        int mask = 317011661;
  }

}
