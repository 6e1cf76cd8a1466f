/*
 * Keeps a fixed list of key strings and the index of the one in use, and persists that index
 * through RecordStorage under a name from the string table. Class initialisation decodes the
 * table, builds keys from slots 2 to 16 and then loads the saved index. The static lookups test
 * text for the current key or any key. run2 advances to the next key, saves it, runs dispatcher 11
 * and sets the world mode.
 */
package dorrara;

public final class KeyStore implements Task {

    public static String[] keys;
    public static int keyIndex;
    
    private static final String[] strings = new String[(258
            - 172 ^ 0x1c0) - (472 - 460 ^ 0x189)];

    static {
        decodeStrings("", 16406 - 75 - (0x1ef ^ 0x28), strings,
                (970 - 321 ^ 0x1c8) - (1330 - 994) ^ (731 - 358 ^ 0x84));
        Blank.fill(strings);
        final int intVal = 17104 - 793 << (0x212 ^ 0x202) | 0x232 ^ 0xa7c;
    }

    static {
        // Must run after the string table is filled and before loadKeyIndex, which bounds the
        // stored value by keys.length; the array has 15 entries.
        keys = new String[] { strings[2], strings[3], strings[4], strings[5], strings[6], strings[7], strings[8],
                strings[9], strings[10], strings[11], strings[12], strings[13], strings[14], strings[15], strings[16] };
        keyIndex = loadKeyIndex();
    }

    private static int loadKeyIndex() {
        try {
            // The record name is table slot 0. A missing record, a non-numeric value or an index
            // outside 0 to 14 all yield 0. For example, "7" gives 7, "15" gives 0, and "abc" gives
            // 0 through the caught NumberFormatException.
            String s = RecordStorage.getInstance().readString(strings[0]);
            if (s != null) {
                int i = Integer.parseInt(s);
                if (i >= 0 && i < keys.length)
                    return i;
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    public static void saveKeyIndex() {
        try {
            // Failures are only printed, so the in-memory keyIndex stays changed even when the
            // write does not persist.
            RecordStorage.getInstance().writeString(strings[0], String.valueOf(keyIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String currentKey() {
        // Resets an out-of-range index, which the public field allows, to 0 before indexing.
        if (keyIndex < 0 || keyIndex >= keys.length)
            keyIndex = 0;
        return keys[keyIndex];
    }

    public static boolean containsCurrentKey(String s) {
        // Null text yields false instead of a NullPointerException.
        return s != null && s.indexOf(currentKey()) != -1;
    }

    public static boolean containsAnyKey(String s) {
        if (s == null)
            return false;
        for (int i = 0; i < keys.length; i++) {
            // Plain substring search; the first key found anywhere in s returns true.
            if (s.indexOf(keys[i]) != -1)
                return 448 - 447 != 0;
        }
        return false;
    }

    public static boolean containsAnyKeyExceptCurrent(String s) {
        // True only when some key appears and the current one does not, so text that holds both
        // the current key and another key still yields false.
        return containsAnyKey(s) && !containsCurrentKey(s);
    }

    public static String prefixedCurrentKey() {
        // Table slot 1 is put in front of the current key.
        return strings[1] + currentKey();
    }

    @Override
    public final void run2() {
        // Wraps cyclically: from 14 the index goes to 15, which equals keys.length, so it resets
        // to 0.
        keyIndex++;
        if (keyIndex >= keys.length)
            keyIndex = 0;
        // Saving comes before the dispatcher runs, so the new index is already stored if a later
        // step throws.
        saveKeyIndex();
        ActionDispatcher dispatcher = new ActionDispatcher(11);
        dispatcher.run2();
        Game.world.mode = 3;
    }

    private static int mapCode(int i) {
        switch (i) {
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

    // Decodes the XOR-masked string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String input, int key, String[] out, int offset) {
        // All seven position remainders are handled inside the switch, each XORing in place with
        // the key and its own mask. Parsing then starts at index 0 and fills out from offset.
        char[] buffer = input.toCharArray();
        for (int i = 0; i < buffer.length; i++) {
            switch (i % 7) {
                case 0:
                    buffer[i] ^= key ^ (66284 - 936);
                    break;
                case 1:
                    buffer[i] ^= key ^ (62979 - 194 ^ 0xf6);
                    break;
                case 2:
                    buffer[i] ^= key ^ (0xc0 ^ 0x7b62);
                    break;
                case 3:
                    buffer[i] ^= key ^ (0x236 ^ 0xdda3);
                    break;
                case 4:
                    buffer[i] ^= key ^ (29602 - 379 ^ 0x12d);
                    break;
                case 5:
                    buffer[i] ^= key ^ (62090 - 134 ^ 0x175);
                    break;
                default:
                    buffer[i] ^= key ^ (61681 - 429 ^ 0x1f2);
                    break;
            }
        }
        int index = 0;
        int slot = offset;
        while (index < buffer.length) {
            int length = buffer[index++];
            out[slot++] = new String(buffer, index, length).intern();
            index += length;
        }
    }
}
