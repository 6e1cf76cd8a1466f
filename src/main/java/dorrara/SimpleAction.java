/*
 * When run, it shows a confirmation with the first decoded string and hands Game.showConfirm a
 * ResetGameTask built around this task. The message table is decoded once, in the static
 * initializer.
 */
package dorrara;

public final class SimpleAction implements Task {
    public SimpleAction(GameState gs) {
    }

    public final void run2() {
        Game.showConfirm(strings[0], new ResetGameTask(this));
    }

    private static final String[] strings = new String[1];

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int key = 57176;
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0: mask = 33779; break;
                case 1: mask = 23032; break;
                case 2: mask = 12313; break;
                case 3: mask = 24030; break;
                case 4: mask = 597; break;
                case 5: mask = 37227; break;
                default: mask = 34051; break;
            }
            // Each char is XORed with the fixed key and one of seven masks, cycling by index mod
            // 7.
            chars[j] ^= key ^ mask;
        }
        // Each entry is stored as a length char followed by its characters.
        int offset = 0;
        int index = 0;
        // The decoded chars are read as a length char followed by that many chars, one entry per
        // step.
        while (offset < chars.length) {
            int len = chars[offset];
            offset++;
            String result = new String(chars, offset, len).intern();
            strings[index] = result;
            offset += len;
            index++;
        }
        Blank.fill(strings);
    }
}
