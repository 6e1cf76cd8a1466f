/*
 * Reads a number typed into the input dialog, checks it against the bounds held in a GameItem, and
 * either reports the allowed range or asks for confirmation through a Callback2 that carries the
 * number. Prompt and message texts come from a string table filled once in the static initializer.
 * A parse failure or any other exception closes the dialog and shows a fallback message instead.
 */
package dorrara;

public final class NumberInputAction2 implements Task {

    public final NumberInputTask target;
    private final GameItem limits;
    /**
     * Entries 0 and 1 frame the range message, entries 2 to 4 frame the confirm prompt, and entry
     * 5 is the error message.
     */
    private static final String[] lookupStrings = new String[6];

    static {
        decodeStrings("", 2297, lookupStrings, 0);
        Blank.fill(lookupStrings);
        int i = 2307 << 16 | 0x4168;
    }

    public NumberInputAction2(NumberInputTask target, GameItem limits) {
        this.target = target;
        this.limits = limits;
    }

    public final void run2() {
        try {
            String s;
            int i = Integer.parseInt(s = Game.inputDialog.panel.getText());
            Game.closeDialog();
            // Accepted numbers must be strictly greater than limits.amount and strictly less than
            // limits.gold; with amount 10 and gold 50, 11 to 49 pass while 10 and 50 get the range
            // message.
            if (i < 0 || i <= limits.amount || i >= limits.gold) {
                Game.showMessage((new StringBuffer(lookupStrings[0])).append(limits.amount).append(lookupStrings[1]).append(limits.gold).toString());
                return;
            }
            Game.showConfirm((new StringBuffer(lookupStrings[2])).append(limits.getTemplate().name).append(lookupStrings[3]).append(i).append(lookupStrings[4]).toString(), new Callback2(this, i));
            return;
        } catch (Exception exception) {
            Game.closeDialog();
        }
        Game.showMessage(lookupStrings[5]);
    }

    // Decodes the XOR-masked, length-prefixed string table.
    private static void decodeStrings(String s, int l, String[] as, int i) {
        char ac[] = s.toCharArray();
        for (int j = 0; j < ac.length; j++) {
            int k;
            switch (j % 7) {
                case 0: // '\0'
                    k = 25437;
                    break;

                case 1: // '\001'
                    k = 41354;
                    break;

                case 2: // '\002'
                    k = 38401;
                    break;

                case 3: // '\003'
                    k = 12986;
                    break;

                case 4: // '\004'
                    k = 30410;
                    break;

                case 5: // '\005'
                    k = 11616;
                    break;

                default:
                    k = 17646;
                    break;
            }
            ac[j] ^= l ^ k;
        }

        int l1 = 0;
        for (int i1 = i; l1 < ac.length; i1++) {
            char c = ac[l1++];
            // Each entry is one length char followed by that many chars, and decoding continues
            // until the whole array is consumed.
            as[i1] = (new String(ac, l1, c)).intern();
            l1 += c;
        }
    }
}
