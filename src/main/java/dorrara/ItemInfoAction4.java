/*
 * Shows a confirmation describing the store entry currently selected in a list. run2 takes the
 * element at the game state's selected index from the stores vector and builds a message from
 * table strings around its name and size. It then hands the confirmation to an ExitGameTask built
 * with this action.
 */
package dorrara;

import java.util.Vector;

public final class ItemInfoAction4 implements Task {

    private static final String[] strings = new String[(0x1bb ^ 0xe9) - (737 - 230 ^ 0xb4)];

    public final GameState context;
    /**
     * run2 casts elements to TextInfo, so the vector must hold only that type at any index that
     * can be selected.
     */
    private final Vector stores;
    static {
        decodeStrings("", 0x35 ^ 0xf1 ^ (0x234 ^ 0xf83f), strings, 620 - 405 ^ (0x3cb ^ 0x31c));
        Blank.fill(strings);
        final int intVal = 7856 - 41 << (0x1d1 ^ 0x1c1) | 20197 - 498;
    }

    public ItemInfoAction4(GameState context, Vector stores) {
        this.context = context;
        this.stores = stores;
   }

    public final void run2() {
        // selectedIndex must lie within the vector's size, or elementAt throws
        // ArrayIndexOutOfBoundsException.
        TextInfo t = (TextInfo)stores.elementAt(context.selectedIndex);
        // The message is, in order: the first table string, the name, the second table string, the
        // size and the third table string.
        Game.showConfirm(new StringBuffer(strings[0x48 ^ 0x185 ^ 930 - 469]).append(t.name).append(strings[1230 - 501 ^ 1407 - 497 ^ 0x156]).append(t.size).append(strings[642 - 84 - (427 - 240) ^ 412 - 43]).toString(), new ExitGameTask(this));
    }

    private static int mapCode(int i) {
        switch (i) {
            case 0x01: 
                return 922 - 921;
            case 0x02: 
                return 2;
            case 0x03: 
                return 228 - 225;
            case 0x04: 
                return 4;
            case 0x05: 
                return 5;
            default: 
                return 0;
        }
    }

    // Decodes the XOR-masked string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String encrypted, int key, String[] out, int outOffset) {
        // Positions cycle through seven masks. Remainders 0 to 5 use the cases and continue the
        // loop, so only remainder 6 reaches the mask after the switch.
        char[] data = encrypted.toCharArray();
        for (int j = 0; j < data.length; ++j) {
            switch (j % 7) {
                case 0: {
                    data[j] = (char)(data[j] ^ (key ^ 0x8d ^ 0xa361));
                    continue;
                }
                case 1: {
                    data[j] = (char)(data[j] ^ (key ^ 55745 - 38 ^ 0x19a));
                    continue;
                }
                case 2: {
                    data[j] = (char)(data[j] ^ (key ^ 0x3b9 ^ 0xfc37));
                    continue;
                }
                case 3: {
                    data[j] = (char)(data[j] ^ (key ^ 56082 - 440 ^ 0x14d));
                    continue;
                }
                case 4: {
                    data[j] = (char)(data[j] ^ (key ^ 5070 - 947));
                    continue;
                }
                case 5: {
                    data[j] = (char)(data[j] ^ (key ^ 52434 - 144 ^ 0xb7));
                    continue;
                }
            }
            data[j] = (char)(data[j] ^ (key ^ 39245 - 449 ^ 0x12e));
        }
        // Records are read from the first decoded char. Each record's length char is consumed
        // before its text, and the text is interned into the next out slot.
        int dataOffset = 0xa6 ^ 0xa6;
        while (dataOffset < data.length) {
            int length = data[dataOffset++];
            out[outOffset++] = new String(data, dataOffset, length).intern();
            dataOffset+=length;
        }
    }
}
