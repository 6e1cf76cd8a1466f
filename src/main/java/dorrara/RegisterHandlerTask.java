/*
 * Asks for confirmation before a ReloadAction on the stored item. The dialog is titled with the
 * first entry of a string table that the static initializer decodes once, at class load.
 */
package dorrara;

public final class RegisterHandlerTask implements Task {

    private final GameItem store;
    private static final String[] stringTable;

    public RegisterHandlerTask(GameState state, GameItem store) {
        this.store = store;
    }

    public final void run2() {
        String title = stringTable[0];
        ReloadAction task = new ReloadAction(this, store);
        Game.showConfirm(title, task);
    }

    static {
        stringTable = new String[1];
        // Decodes into slot 0 with this class's key, and Blank.fill then receives the filled
        // table.
        fillStringTable("", 37241, stringTable, 0);
        Blank.fill(stringTable);
        int mask = 0x751e2065;
    }

    /**
     * Decodes in place. Each char is XORed with the key and with one of seven masks chosen by
     * position mod 7. The result is then cut into interned entries written to consecutive slots
     * from start, so the table must have room for every entry.
     */
    private static void fillStringTable(String encoded, int key, String[] table, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0x0F10;
                    break;
                case 1:
                    mask = 0x592D;
                    break;
                case 2:
                    mask = 0x8347;
                    break;
                case 3:
                    mask = 0xD32A;
                    break;
                case 4:
                    mask = 0x4BED;
                    break;
                case 5:
                    mask = 0x83BD;
                    break;
                default:
                    mask = 0x2C3D;
                    break;
            }
            // The compound XOR narrows back to char, so only the low 16 bits of key ^ mask count.
            chars[pos] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            table[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
