/*
 * Clears the service held by the canvas and then shows the first entry of a static string table
 * through Game.showMessage, passing true as the second argument. The table is built once in the
 * static initializer: the local decoder writes into it and the array is then passed to Blank.fill.
 * Both steps finish before any instance can run.
 */
package dorrara;

public final class ClearAndNotifyTask implements Task {

    private GameCanvas2 canvas;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 51016, strings, 0);
        Blank.fill(strings);
        int i = 17582 << 16 | 16317;
    }

    public ClearAndNotifyTask(GameCanvas2 canvas) {
        this.canvas = canvas;
    }

    public final void run2() {
        // The service is cleared before the message is shown. A null canvas throws here, before
        // any message appears.
        canvas.service.clear();
        Game.showMessage(strings[0], true);
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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

    // Decodes XOR-masked, length-prefixed strings into the table.
    private static void decodeStrings(String s, int key, String[] table, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            // The mask repeats every 7 positions and is XORed together with key. For example,
            // index 8 uses case 1 because 8 % 7 = 1.
            switch (i % 7) {
                case 0:
                    mask = 31529;
                    break;
                case 1:
                    mask = 57265;
                    break;
                case 2:
                    mask = 8478;
                    break;
                case 3:
                    mask = 63685;
                    break;
                case 4:
                    mask = 61525;
                    break;
                case 5:
                    mask = 12203;
                    break;
                default:
                    mask = 12639;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < cs.length) {
            // After unmasking, each record is one length char followed by that many chars. A
            // length that runs past the end of the array makes the String constructor throw.
            char length = cs[pos];
            pos++;
            // Interning makes equal decoded strings share one instance. The table needs a slot for
            // every record, or the store throws ArrayIndexOutOfBoundsException.
            table[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
