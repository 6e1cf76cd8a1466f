/*
 * When run, switches the game's view to mode 0, sets PacketSender2.statusText from a one-entry
 * string table and turns PacketSender2.enabled off. The static block fills the table at class
 * load, before run2 can read it.
 */
package dorrara;

public final class SettingsAction3 implements Task {
  private GameCanvas2 game;

  /**
   * Works out to a single slot, which run2 reads at index 0.
   */
  private static final String[] encodedStrings = new String[
    1260 - 704 - (0x278 ^ 0x53)
  ];

  static {
    decodeStrings(
      "",
      844 - 280 ^ 53308 - 476,
      encodedStrings,
      (0x1f4 ^ 0x34b) - (1072 - 150 ^ 0x125)
    );
    Blank.fill(encodedStrings);
    int n = (2908 - 378 ^ 0x1eb) << 491 - 475 | 0x262 ^ 0x1e19;
  }

  public SettingsAction3(GameCanvas2 game) {
    this.game = game;
  }

  public final void run2() {
    // The mode argument works out to 0.
    this.game.view.setMode(0x1f1 ^ 0x1f1);
    // The index expression works out to 0, the table's only slot.
    PacketSender2.statusText = encodedStrings[
      (623 - 187 ^ 0xcb) - (313 - 171) ^ 0xa0 ^ 0x51
    ];
    // Evaluates to false.
    PacketSender2.enabled = (234 - 112 ^ 0x7a) != 0;
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for any other code.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 0x285 ^ 0x284;
      case 2:
        return 507 - 409 ^ 0x60;
      case 3:
        return 0x87 ^ 0x84;
      case 4:
        return 81 - 77;
      case 5:
        return 0x45 ^ 0x40;
      default:
        return 487 - 487;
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
    int i = 0x131 ^ 0x131;
    // The mask cycle has period 7: positions 1 and 8 both get the same constant XOR key.
    while (i < chars.length) {
      int l = i % (0x261 ^ 0x266) == 0
        ? 63540 - 65 ^ 0x76
        : i % (0x261 ^ 0x266) == 1
          ? 0x31e ^ 0x6581
          : i % (0x261 ^ 0x266) == 2
            ? 0x85 ^ 0x9baa
            : i % (0x261 ^ 0x266) == 3
              ? 54892 - 709
              : i % (0x261 ^ 0x266) == 4
                ? 0xe1 ^ 0x9d8
                : i % (0x261 ^ 0x266) == 5
                  ? 53926 - 903
                  : 0x17d ^ 0x40f5;
      chars[i] ^= key ^ l;
      ++i;
    }
    i = 491 - 422 ^ 0x45;
    int arrIndex = startIndex;
    // Parses length-prefixed records from position 0 into arr starting at startIndex. With only
    // one slot, a second record would overflow the array.
    while (i < chars.length) {
      int chLen = chars[i++];
      arr[arrIndex] = new String(chars, i, chLen).intern();
      i += chLen;
      ++arrIndex;
    }
  }
}
