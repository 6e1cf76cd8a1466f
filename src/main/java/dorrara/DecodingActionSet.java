/*
 * When run, stores two table strings as PacketSender2's lastMessage and statusText. It then calls
 * Game.showConfirm with a third string and a new PacketSender2 bound to this action's screen. The
 * static block fills the three-entry table at class load.
 */
package dorrara;

public class DecodingActionSet implements Task {
  public final ItemGridPanel screen;

  /**
   * Works out to 3 slots, which run2 reads at indices 0, 1 and 2.
   */
  private static final String[] encodedStrings = new String[(970 - 185 ^ 0x175) - (592 - 210) ^ (0xef ^ 0xa)];

  static {
    decodeStrings(
      "",
      (479 - 297 ^ 0x1b8) ^ 13895 - 548,
      encodedStrings,
      (0x11e ^ 0x340) - (973 - 367)
    );
    Blank.fill(encodedStrings);
    int i = 31422 - 762 << 907 - 891 | 0x2a9 ^ 0x71b2;
  }

  public DecodingActionSet(ItemGridPanel screen) {
    this.screen = screen;
  }

  @Override
  public final void run2() {
    // Index 0 goes to lastMessage and index 1 to statusText. Both fields are written before the
    // confirmation is shown.
    PacketSender2.lastMessage = encodedStrings[(1203 - 387) - (0xd1 ^ 0x151) ^ (1412 - 980)];
    PacketSender2.statusText = encodedStrings[
      513 - 229 - (0x218 ^ 0x236) ^ (1220 - 981)
    ];
    Game.showConfirm(
      encodedStrings[(535 - 403 ^ 0x3c) - (581 - 444 ^ 0x8b) ^ 482 - 113 ^ 0x1c5],
      new PacketSender2(this.screen)
    );
  }

  /**
   * Returns codes 1 to 5 unchanged and 0 for anything else.
   */
  private static int stringIndexForCode(int code) {
    switch (code) {
      case 1:
        return 928 - 461 ^ 0x1d2;
      case 2:
        return 0x34 ^ 0x36;
      case 3:
        return 0x126 ^ 0x125;
      case 4:
        return 925 - 921;
      case 5:
        return 880 - 875;
      default:
        return 0x38d ^ 0x38d;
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
    int i;
    // The mask for position i is key XOR the (i % 7)-th constant, so the cycle repeats every 7
    // chars.
    for (i = 0x14b ^ 0x14b; i < chars.length; ++i) {
      int l;
      switch (i % (280 - 251 ^ 0x1a)) {
        case 0:
          l = 0x15f ^ 0xb02b;
          break;
        case 1:
          l = 18678 - 19;
          break;
        case 2:
          l = 33503 - 805;
          break;
        case 3:
          l = 22317 - 399 ^ 0x186;
          break;
        case 4:
          l = 0x2b3 ^ 0xf016;
          break;
        case 5:
          l = 0x19a ^ 0xb0e4;
          break;
        default:
          l = 0x376 ^ 0x5743;
      }
      chars[i] ^= key ^ l;
    }
    i = 0x176 ^ 0x176;
    int arrIndex = startIndex;
    // Reads length-prefixed records until the chars run out. A truncated record throws, and
    // surplus records overflow arr.
    while (i < chars.length) {
      int chLen = chars[i++];
      arr[arrIndex] = new String(chars, i, chLen).intern();
      i += chLen;
      ++arrIndex;
    }
  }
}
