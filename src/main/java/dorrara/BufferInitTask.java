/*
 * Allocates the map buffer when run. run2 closes the current dialog, replaces
 * GameCanvas2.mapBuffer with a byte grid of LevelMap.mapWidth by LevelMap.mapHeight, sets
 * GameCanvas2.loadStep to 2 and closes the dialog again. The static initializer decodes a packed
 * string table and hands it to Blank.fill.
 */
package dorrara;

public final class BufferInitTask implements Task {
    private static final String[] strings = new String[1083 - 897 ^ (0x3a3 ^ 0x318)];

    static {
        // The array has one slot (186 ^ 187 = 1), and the last argument is 0 (428 ^ 428), so
        // decoding fills only slot 0.
        initStringTable("",
                1232 - 410 ^ 0x1a1 ^ (30710 - 204 ^ 0xa8),
                strings, (0x3aa ^ 0x1a0) - (829 - 443 ^ 0x1dc) ^ (0x149 ^ 0xe5));
        Blank.fill(strings);
        int unused = (0x9d ^ 0x504) << (0x1a6 ^ 0x1b6) | 0xf1 ^ 0x6906;
    }

    public BufferInitTask(GameCanvas2 gameCanvas) {
    }

    public final void run2() {
        Game.closeDialog();
        try {
            GameCanvas2.mapBuffer = new byte[LevelMap.mapWidth][LevelMap.mapHeight];
            // loadStep moves to 2 only if the allocation returned.
            GameCanvas2.loadStep = 0x2cc ^ 0x2ce;
        } catch (Exception e) {
            // A failed allocation, such as a negative size, lands here and builds text from entry
            // 0 plus the exception. OutOfMemoryError is an Error, so it is not caught.
            new StringBuffer(strings[(669 - 440 ^ 0xfd) ^ (56 - 32)])
                    .append(e.toString())
                    .toString();
        }
        Game.closeDialog();
    }

    /**
     * Returns codes 1 to 5 unchanged and 0 for any other code.
     */
    private static int lookupSize(int code) {
        switch (code) {
            case 1:
                return 0x167 ^ 0x166;
            case 2:
                return 0x224 ^ 0x226;
            case 3:
                return 0xd1 ^ 0xd2;
            case 4:
                return 480 - 476;
            case (626 - 621):
                return 626 - 621;
            default:
                return 455 - 126 ^ 0x149;
        }
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void initStringTable(String data, int key, String[] target, int baseIndex) {
        final char[] chars = data.toCharArray();
        int i = 0x2c2 ^ 0x2c2;
        while (i < chars.length) {
            char keyValue;
            // Each char is XORed with key and one of seven masks chosen by its position modulo 7,
            // so equal chars decode differently at different offsets.
            switch (i % (511 - 286 ^ 0xe6)) {
                case 0:
                    keyValue = (char) (56189 - 491 ^ 0x1e0);
                    break;
                case 1:
                    keyValue = (char) (58882 - 443);
                    break;
                case 2:
                    keyValue = (char) (62242 - 194);
                    break;
                case 3:
                    keyValue = (char) (8270 - 324 ^ 0x1a9);
                    break;
                case 4:
                    keyValue = (char) (11695 - 425 ^ 0x19e);
                    break;
                case 5:
                    keyValue = (char) (16895 - 23 ^ 0x14e);
                    break;
                default:
                    keyValue = (char) (38487 - 393);
                    break;
            }
            chars[i] ^= keyValue ^ key;
            ++i;
        }
        int pos = 613 - 224 ^ 0x185;
        int id = baseIndex;
        // target needs room from baseIndex for every entry, and a length running past the data end
        // throws StringIndexOutOfBoundsException.
        while (pos < chars.length) {
            final int len = chars[pos++];
            target[id] = new String(chars, pos, len).intern();
            pos += len;
            ++id;
        }
    }
}
