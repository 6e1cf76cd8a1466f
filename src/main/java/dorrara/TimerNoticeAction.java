/*
 * Shows a popup about the player's active buff, giving its label and the minutes left, at a fixed
 * screen position. It does nothing when no buff is active. Labels come from a table decoded once
 * in the static block by `decodeNames`.
 */
package dorrara;

public final class TimerNoticeAction implements Task {
    private GameState owner;
    /**
     * Label table used to build the buff popup.
     */
    private static final String[] strings = new String[(774 - 429 ^ 0x78) - (462 - 346 ^ 0x16a)];

    static {
        // Decoding must run before `Blank.fill` handles the same table.
        decodeNames("", (0x2db ^ 0xa096) - (548 - 212 ^ 0x16b) ^ (649 - 451 ^ 0x115), strings, 1212 - 402 ^ 0x65 ^ 895 - 48);
        Blank.fill(strings);
        int unused = (8148 - 254 ^ 0x51) << (115 - 102 ^ 0x1d) | 15604 - 59 ^ 0x25;
    }

    public TimerNoticeAction(GameState owner) {
        this.owner = owner;
    }

    public final void run2() {
        // Minutes left are `index` minus the whole minutes elapsed since `stamp`, using integer
        // division by 60000. For example, an index of 30 with 12.5 minutes elapsed shows 18. Past
        // expiry the value goes negative.
        if (GameState.player.activeBuff != null) GameState.showMessage(this.owner, new StringBuffer(String.valueOf(GameItem.joinLines(GameState.player.activeBuff.label, strings[1409 - 732 ^ (710 - 62 ^ 0x2d)]))).append(GameItem.joinLines(new StringBuffer(strings[1213 - 544 - (1288 - 293 ^ 0x17f)]).append(GameState.player.activeBuff.index - (System.currentTimeMillis() - GameState.player.activeBuff.stamp) / 60000L).append(strings[1494 - 998 - (0x126 ^ 0xc8)]).toString(), strings[(364 - 138 ^ 0x2e) - (0x36b ^ 0x3a7)])).toString(), 0xfb ^ 0xab, 0x2be ^ 0x2c6);
    }

    private static int mapCaseToValue(int input) {
        switch (input) {
            case 1:
                return 582 - 238 ^ 0x159;
            case 2:
                return 291 - 140 ^ 0x95;
            case 3:
                return 698 - 464 ^ 0xe9;
            case 4:
                return 750 - 746;
            case 5:
                return 620 - 282 ^ 0x157;
            default:
                return 666 - 293 ^ 0x175;
        }
    }

    // Unmasks the encoded text and splits it into length-prefixed entries of the table.
    private static void decodeNames(String encoded, int baseKey, String[] table, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0xf5 ^ 0xf5; i < chars.length; i++) {
            int mask;
            switch (i % (688 - 479 ^ 0xd6)) {
                case 0:
                    mask = 9108 - 80 ^ 0x1e2;
                    break;
                case 1:
                    mask = 0x393 ^ 0x74e0;
                    break;
                case 2:
                    mask = 8645 - 258 ^ 0x30;
                    break;
                case 3:
                    mask = 0x3dc ^ 0x93fb;
                    break;
                case 4:
                    mask = 12955 - 60 ^ 0x140;
                    break;
                case 5:
                    mask = 43757 - 87;
                    break;
                default:
                    mask = 13003 - 653;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (baseKey ^ mask));
        }
        int index = 221 - 221;
        for (int n = offset; index < chars.length; n++) {
            int length = chars[index];
            String value = new String(chars, index + 1, length).intern();
            index += length + 1;
            table[n] = value;
        }
    }
}
