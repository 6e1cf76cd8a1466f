/*
 * Task that checks whether the player reached through the owning OpenOptionsTask can pay the price
 * from getPrice(1), and asks for confirmation if so. A shortfall shows strings[0] as a message and
 * stops. Otherwise a confirm dialog is shown with text built from strings[1], the price,
 * strings[2] and GameAssets.defaultText, and it is given an AdvanceTimeAction and a ClearAction3,
 * both built around this task so they can reach owner. The strings table is filled once in the
 * static initializer, before any run.
 */
package dorrara;

public final class ConfirmPurchaseAction implements Task {
    public ConfirmPurchaseAction(OpenOptionsTask context) {
        owner = context;
    }

    public final void run2() {
        // Only a strictly smaller amount is refused: gold 50 against a price of 50 goes on to the
        // confirm dialog.
        if (owner.config.player.gold < owner.config.player.getPrice(1)) {
            Game.showMessage(strings[0]);
            return;
        }
        // The price is read a second time here rather than reused from the check, so both reads
        // must agree for the text to match the test.
        Game.showConfirm((new StringBuffer(strings[1])).append(owner.config.player.getPrice(1)).append(strings[2]).append(GameAssets.defaultText).toString(), new AdvanceTimeAction(this), new ClearAction3(this));
    }

    public final OpenOptionsTask owner;
    private static final String[] strings = new String[3];

    static {
        // Runs once at class load: decode writes into strings from index 0, and only then is
        // Blank.fill applied to the same array.
        decode("", 42308, strings, 0);
        Blank.fill(strings);
        int seed = 21673 << 16 | 18833;
    }

    private static int constantFor(int i) {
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

    // Unpacks length-prefixed strings from the masked data into target, starting at offset.
    private static void decode(String data, int key, String[] target, int offset) {
        // Works in two passes: each char is first XORed in place with key ^ a mask chosen by pos %
        // 7, so the mask repeats every seven chars, and the buffer is then read as records.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xF112;
                    break;
                case 1:
                    mask = 5273;
                    break;
                case 2:
                    mask = 32673;
                    break;
                case 3:
                    mask = 4419;
                    break;
                case 4:
                    mask = 21624;
                    break;
                case 5:
                    mask = 36320;
                    break;
                default:
                    mask = 15988;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            // A record is one length char followed by that many chars, so a record of length 3
            // takes four chars and the next one starts four positions later; target must have room
            // for every record from offset on.
            target[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

}
