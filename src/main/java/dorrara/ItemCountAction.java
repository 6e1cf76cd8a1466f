/*
 * Task that shows a message when the owner's inventory holds fewer than three entries. Otherwise
 * it shows a confirmation that puts the owner's formatted gold between table strings, with a
 * ListClearTask built around this action as the follow-up. The texts come from a static table
 * filled once at class load.
 */
package dorrara;

/**
 * Action that checks the inventory size before asking for confirmation.
 */
public final class ItemCountAction implements Task {
    public final GameState owner;

    public ItemCountAction(GameState owner) {
        this.owner = owner;
    }

    public final void run2() {
        // With a size of 2, for example, only the message appears and no follow-up task is
        // created.
        if (this.owner.inventory.size() < 3) {
            Game.showMessage(decodedStrings[0]);
            return;
        }

        // Gold is widened to long before Game.formatNumber formats it.
        Game.showConfirm(new StringBuffer(decodedStrings[1]).append(Game.formatNumber((long) this.owner.gold)).append(decodedStrings[2]).toString(), new ListClearTask(this));
    }

    private static final String[] decodedStrings = new String[3];

    // Decodes a table of length-prefixed strings into out, starting at offset.
    private static void decodeStrings(String table, int key, String[] out, int offset) {
        char[] data = table.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int mask = 0;
            switch (i % 7) {
                case 0: mask = 52867; break;
                case 1: mask = 27398; break;
                case 2: mask = 8796; break;
                case 3: mask = 52287; break;
                case 4: mask = 19792; break;
                case 5: mask = 50532; break;
                default: mask = 52118; break;
            }
            data[i] ^= mask ^ key;
        }
        int index = 0;
        int write = offset;
        while (index < data.length) {
            // A length reaching past the end of data makes the String constructor throw, and out
            // must have a free slot for every string read.
            int len = data[index++];
            out[write++] = new String(data, index, len).intern();
            index += len;
        }
    }

    static {
        // Runs once at class load, before any run2 call. decodeStrings writes from slot 0, then
        // Blank.fill is applied to the same array.
        String[] table = {""};
        decodeStrings(table[0], 0x5D32, decodedStrings, 0);
        int marker = 17413;
        Blank.fill(decodedStrings);
        marker = (marker << 16) | 26740;
    }

}
