/*
 * Buys a quantity of a shop item. It reads a number from the game's input dialog and rejects a
 * negative or over-limit value with one of three stored messages. Otherwise it adds the quantity
 * to the chosen entry's baseValue, charges the player, closes the dialog and redraws the shop with
 * the item's detail. The static block fills the message table at class load, before run2 can index
 * it.
 */
package dorrara;

public final class BuyItemAction2 implements Task {
  private TileMoveTask shop;
  private final int itemIndex;
  private final int cost;

  /**
   * Works out to three message slots: index 0 for negative input, 1 for a quantity above the
   * limit, 2 for any exception.
   */
  private static final String[] encodedStrings = new String[
    0x1b2 ^ 0x16 ^ (0x22e ^ 0x389)
  ];

  static {
    decodeStrings(
      "",
      27165 - 702 - (869 - 282 ^ 0xfc),
      encodedStrings,
      1676 - 813 - (5 ^ 0x35a)
    );
    Blank.fill(encodedStrings);
    int n = 23407 - 208 << (0x21f ^ 0x20f) | 0x2b9 ^ 0x69e4;
  }

  public BuyItemAction2(TileMoveTask shop, int itemIndex, int cost) {
    this.shop = shop;
    this.itemIndex = itemIndex;
    this.cost = cost;
  }

  public final void run2() {
    try {
      int quantity;
      // Non-numeric input throws NumberFormatException and lands in the catch, which shows message
      // 2.
      if ((quantity = Integer.parseInt(Game.inputDialog.panel.getText())) < 0) {
        Game.showMessage(
          encodedStrings[(0x1f2 ^ 0x16f) - (0x23b ^ 0x2a6)]
        );
        return;
      }
      // The limit works out to 120, so 120 passes and 121 is rejected.
      if (quantity > (573 - 180 ^ 0x1f1)) {
        Game.showMessage(
          encodedStrings[(0x33 ^ 0x2ba) - (1587 - 939)]
        );
        return;
      }
      // itemIndex is fixed at construction. If it is outside entries, elementAt throws before any
      // state has changed, and message 2 is shown.
      GameItem item = (GameItem) this.shop.gameState.entries.elementAt(
          this.itemIndex
        );
      GameItem selectedItem = item;
      item.baseValue += quantity;
      // The charge is the cost passed to the constructor, deducted as given.
      Game.world.player.gold -= this.cost;
      Game.closeDialog();
      // Works out to 0, so the selection is reset to the first entry before refresh.
      this.shop.gameState.selectedIndex = 871 - 481 ^ 0x186;
      this.shop.gameState.refresh();
      // Converts the slot into a grid position of 18-unit cells: slot 7 with 3 columns gives
      // column 1 and row 2, so 18 and 36.
      GameState.showMessage(
        this.shop.gameState,
        selectedItem.getDetail(),
        this.shop.gameState.slot % this.shop.gameState.columns * (228 - 162 ^ 0x50),
        this.shop.gameState.slot / this.shop.gameState.columns * (786 - 347 ^ 0x1a5)
      );
    } catch (Exception e) {
      Game.showMessage(
        encodedStrings[0x3ad ^ 0x12 ^ 995 - 38]
      );
    }
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other code.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 666 - 425 ^ 0xf0;
      case 2:
        return 0x3c8 ^ 0x3ca;
      case 3:
        return 796 - 433 ^ 0x168;
      case 4:
        return 353 - 120 ^ 0xed;
      case 5:
        return 284 - 24 ^ 0x101;
      default:
        return 818 - 348 ^ 0x1d6;
    }
  }

  // XOR-decodes the packed, length-prefixed strings into arr starting at startIndex
  private static void decodeStrings(
    String str,
    int key,
    String[] arr,
    int startIndex
  ) {
    char[] chars = str.toCharArray();
    int i = 432 - 300 ^ 0x84;
    // The mask cycles with period 7: each char is XORed with key and the (i % 7)-th constant, so
    // positions 0 and 7 share a mask.
    while (i < chars.length) {
      int l = i % (0x113 ^ 0x114) == 0
        ? 28025 - 946
        : i % (0x113 ^ 0x114) == 1
          ? 23442 - 463 ^ 0x10c
          : i % (0x113 ^ 0x114) == 2
            ? 3206 - 610
            : i % (0x113 ^ 0x114) == 3
              ? 0xd3 ^ 0x6f55
              : i % (0x113 ^ 0x114) == 4
                ? 0x38a ^ 0x53d4
                : i % (0x113 ^ 0x114) == 5
                  ? 51865 - 111
                  : 0xb7 ^ 0xd821;
      chars[i] ^= key ^ l;
      ++i;
    }
    i = 583 - 98 ^ 0x1e5;
    int arrIndex = startIndex;
    // Each record is one length char followed by that many chars. A length that runs past the end
    // makes new String throw, and more records than slots after startIndex overflow arr.
    while (i < chars.length) {
      int chLen = chars[i++];
      arr[arrIndex] = new String(chars, i, chLen).intern();
      i += chLen;
      ++arrIndex;
    }
  }
}
