/*
 * Task that, depending on LevelMap.levelId, either starts the game through
 * GameCanvas.validateAndStart or opens the first entry of its string table as a URL. The table is
 * filled once in the static initializer.
 */
package dorrara;

public final class LinkScreen implements Task {
    private GameCanvas owner;
    /**
     * Holds one entry: 627 ^ 626 is 1.
     */
    private static final String[] strings = new String[819 - 192 ^ (1214 - 317 ^ 0x000001f3)];

    static {
        // Fills the table from index 0 ((443 - 256) ^ 187); Blank.fill then runs on the same
        // table.
        fillStringTable("", 35094 - 214 - (254 - 234) ^ (682 - 266 ^ 0x00000075), strings, (478 - 381 ^ 0x000001da) - (289 - 33) ^ (563 - 166 ^ 0x00000136));

        Blank.fill(strings);
        int i = (4367 - 148 ^ 0x000000d5) << (0x54 ^ 0x00000044) | 9791 - 257 ^ 0x00000105;
    }

    public LinkScreen(GameCanvas cb) {
        this.owner = cb;
    }

    public final void run2() {
        // Level ids 0, 201, 70 and 80 take the URL branch, and any other id starts the game.
        if (LevelMap.levelId != 0x0 && LevelMap.levelId != (0xc ^ 0x000000c5)
                && LevelMap.levelId != (0x369 ^ 0x32f)
                && LevelMap.levelId != (0x34a ^ 0x31a))
        {
            GameCanvas.validateAndStart(this.owner);
        } else {
            // The index is 35 ^ 35 = 0, the table's only slot.
            game.GameMidlet.openUrl(strings[382 - 347 ^ (388 - 242 ^ 0xb1)]);
        }
    }

/**
 * Identity for 1 to 5, and 0 for any other input.
 */
private static int mapMenuIndex(int i) {
    int r = 0x00000000;
    switch (i) {
        case 0x00000001: {
            r = 0x00000001;
            break;
        }
        case 0x00000002: {
            r = 0x00000002;
            break;
        }
        case 0x00000003: {
            r = 0x00000003;
            break;
        }
        case 0x00000005: {
            r = 0x00000005;
            break;
        }
        case 0x00000004: {
            r = 0x00000004;
            break;
        }
    }
    return r;
}

/**
 * Decodes a packed string table.
 * @param s encoded data
 * @param key decoding key
 * @param ss target table
 * @param start first index to fill
 */
private static void fillStringTable(String s, int key, String[] ss, int start) {
    char[] cs = s.toCharArray();
    for (int i2=0; i2<cs.length; i2++) {
        int i3;
        // Each char is XORed with key and a constant chosen by its position modulo 7 (190 ^ 185),
        // so the masks repeat every seven chars.
        switch (i2%(514-324^0x000000b9)) {
            case 0: i3=0x269^0x0000b515; break;
            case 1: i3=0x2e1^0x000070e6; break;
            case 2: i3=47429-36^0x000001c0; break;
            case 3: i3=2591-100^0x00000134; break;
            case 4: i3=57088-405^0x00000062; break;
            case 5: i3=25763-577; break;
            default: i3=0xc6^0x00000d3f; break;
        }
        cs[i2] ^= key^i3;
    }
    int i2 = 0x1b1^0x000001b1, i3 = start;
    // The result is read as length-prefixed records. For example, a char holding 3 followed by
    // three chars becomes one interned string in ss[i3]. A length that runs past the end makes the
    // String constructor throw, and more records than slots throw ArrayIndexOutOfBoundsException.
    while (i2 < cs.length) {
        char c = cs[i2];
        ss[i3] = new String(cs, ++i2, c).intern();
        i2 += c;
        i3++;
    }
}
}
