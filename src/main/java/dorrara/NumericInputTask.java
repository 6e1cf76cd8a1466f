/*
 * Reads a number from the input dialog, sends it and then shows one of two decoded messages for
 * success or failure.
 */
package dorrara;

public final class NumericInputTask implements Task {

    private static final String[] labels = new String[2];

    static {
        // Fills labels from index 0; the static block runs once, before any run2 call reads
        // labels.
        decodeStrings("", 41494, labels, 0);
        Blank.fill(labels);
    }

    public NumericInputTask(MenuScreen3 screen) {}

    public final void run2() {
        String input;
        // An empty field does nothing, leaving the dialog open for another try.
        if (!(input = Game.inputDialog.panel.getText()).equals("")) {
            try {
                // The catch covers this parse and also the send, message and close calls, so a
                // failure in any of them shows the second label.
                int value = Integer.parseInt(input);
                PacketSender.getInstance().sendIntO(value);
                Game.showMessage(labels[0]);
                Game.world.close();
            } catch (Exception e) {
                Game.showMessage(labels[1]);
            }
        }
    }

    // Each decoded entry is a length character followed by that many characters.
    private static void decodeStrings(String encoded, int seed, String[] out, int startIndex) {
        // Each character is XORed with the seed and a key that cycles every 7 positions; the loop
        // below then splits the result into strings placed from startIndex onward.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int offset;
            switch (i % 7) {
                case 0: offset = 48848; break;
                case 1: offset = 20924 - 244; break;
                case 2: offset = 24437; break;
                case 3: offset = 35498; break;
                case 4: offset = 21080 - 376; break;
                case 5: offset = 14052 - 498 ^ 0x83; break;
                default: offset = 58817; break;
            }
            chars[i] ^= seed ^ offset;
        }
        int pos = 0, idx = startIndex;
        while (pos < chars.length) {
            int len = chars[pos++];
            out[idx] = new String(chars, pos, len).intern();
            pos += len;
            idx++;
        }
    }
}
