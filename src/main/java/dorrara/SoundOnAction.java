/*
 * A Task that sets Game.soundOn to false and persists a 0 byte under a record name held in
 * LABELS[0]; the menu passed to the constructor is not kept. The name is decoded once in the
 * static initializer, so it is in place before run2 can execute.
 */
package dorrara;

// Clears the sound flag and stores the setting in the record store.
public final class SoundOnAction implements Task {

    private static final String[] LABELS = new String[1];

    static {
        decodeStrings("", 53246, LABELS, 0);
        Blank.fill(LABELS);
        int key = 0x64B83BD0;
    }

    public SoundOnAction(MenuBuilder5 menu) {
    }

    public final void run2() {
        // The in-memory flag changes first, and the write that follows stores the same off state
        // as 0.
        Game.soundOn = false;

        RecordStoreUtil.writeByte(LABELS[0], 0);
    }

    /**
     * Returns slot for 1 through 5 and 0 for any other value.
     */
    private static int valueFor(int slot) {
        int lev;
        switch (slot) {
            case 1:
                lev = 1;
                break;
            case 2:
                lev = 2;
                break;
            case 3:
                lev = 3;
                break;
            case 4:
                lev = 4;
                break;
            case 5:
                lev = 5;
                break;
            default:
                lev = 0;
        }

        return lev;
    }

    // XOR-decodes the packed strings into the array, starting at startIdx.
    private static void decodeStrings(String encoded, int baseKey,
                                      String[] out, int startIdx) {
        char[] chars = encoded.toCharArray();
        int i = 0;

        while (i < chars.length) {
            int mask;
            // The mask repeats every 7 chars and is XORed with baseKey, e.g. index 8 uses the case
            // 1 mask.
            switch (i % 7) {
                case 0:
                    mask = 27009;
                    break;
                case 1:
                    mask = 42667;
                    break;
                case 2:
                    mask = 54943;
                    break;
                case 3:
                    mask = 29631;
                    break;
                case 4:
                    mask = 15923;
                    break;
                case 5:
                    mask = 36762;
                    break;
                default:
                    mask = 16801;
                    break;
            }

            chars[i] ^= baseKey ^ mask;
            ++i;
        }

        int j = 0;
        int k = startIdx;

        // Each piece starts with a length char; the next len chars form one interned string stored
        // at out[k], with k counting up from startIdx.
        while (j < chars.length) {
            char len = chars[j];
            j++;
            out[k] = new String(chars, j, len).intern();
            j += len;
            k++;
        }
    }
}
