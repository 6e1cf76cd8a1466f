/*
 * Checks a number typed into Game.inputDialog against bounds held by a GameItem. It then either
 * reports the allowed range or asks for confirmation with a DropAction carrying the value. The
 * dialog is closed before any message or confirmation is shown.
 */
package dorrara;

public final class NumberInputHandler implements Task {

    public final SelectItemAction3 input;
    private final GameItem config;
    private static final String[] strings = new String[6];

    static {
        decodeStrings(
                "",
                5544,
                strings,
                0);
        Blank.fill(strings);
        int i = 30798 << 16 | 785;
    }

    public NumberInputHandler(SelectItemAction3 input, GameItem config) {
        this.input = input;
        this.config = config;
    }

    public final void run2() {
        try {
            String text;
            // A non-numeric or empty entry makes parseInt throw, which lands in the catch block
            // below.
            int value = Integer.parseInt(text = Game.inputDialog.panel.getText());
            Game.closeDialog();
            // Only values strictly between amount and gold pass: with amount 10 and gold 50, 11
            // through 49 are accepted while 10 and 50 are rejected.
            if (value < 0
                    || value <= this.config.amount
                    || value >= this.config.gold) {
                // The rejection text splices amount and gold between table strings 0 and 1.
                Game.showMessage(new StringBuffer(strings[0])
                        .append(this.config.amount)
                        .append(strings[1])
                        .append(this.config.gold)
                        .toString());
            } else {
                // The confirmation names the item's template and the chosen value, and DropAction
                // receives this handler together with that value.
                Game.showConfirm(new StringBuffer(strings[2])
                        .append(this.config.getTemplate().name)
                        .append(strings[3])
                        .append(value)
                        .append(strings[4])
                        .toString(),
                        new DropAction(this, value));
            }
        } catch (Exception e) {
            // Any exception in the try block, not just a parse failure, closes the dialog and
            // shows table string 5.
            Game.closeDialog();
            Game.showMessage(strings[5]);
        }

    }

    private static int selectConstant(int index) {
        switch (index) {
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

    // Unmasks the encoded table and splits it into length-prefixed strings.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();

        int mask;
        int pos;
        for (pos = 0; pos < chars.length; ++pos) {
            switch (pos % 7) {
                case 0:
                    mask = 20026 ^ key;
                    break;
                case 1:
                    mask = 21927 ^ key;
                    break;
                case 2:
                    mask = 10446 ^ key;
                    break;
                case 3:
                    mask = 39463 ^ key;
                    break;
                case 4:
                    mask = 701 ^ key;
                    break;
                case 5:
                    mask = 35669 ^ key;
                    break;
                default:
                    mask = 19723 ^ key;
            }

            chars[pos] ^= mask;
        }

        pos = 0;

        for (int index = offset; pos < chars.length; ++index) {
            char length = chars[pos++];
            out[index] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
