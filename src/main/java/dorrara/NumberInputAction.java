/*
 * A Task that reads the text of Game.inputDialog.panel as an integer and stores it as the target
 * screen's quantity through MenuScreen2. Negative numbers are replaced by 0. Text that cannot be
 * parsed leaves the quantity unchanged. Each path closes the dialog before showing a message from
 * the decoded messages array.
 */
package dorrara;

public final class NumberInputAction implements Task {

    private MenuScreen2 target;

    public NumberInputAction(MenuScreen2 target) {
        this.target = target;
    }

    public final void run2() {
        try {
            String text = Game.inputDialog.panel.getText();
            // Integer.parseInt throws on empty text, non-digits or a value outside the int range,
            // and the catch below handles all three.
            MenuScreen2.setQuantity(target, Integer.parseInt(text));
            Game.closeDialog();
            // A value of zero or more is kept with no message. For example, "-3" is stored, then
            // messages[0] is shown and the quantity is set back to 0.
            if (MenuScreen2.getQuantity(target) >= 0) {
                return;
            }
            Game.showMessage(messages[1121 - 430 ^ 0xb9 ^ (854 - 252 ^ 0x50)]);
            MenuScreen2.setQuantity(target, 86 - 30 ^ 0x38);
            return;
        } catch (Exception e) {
            Game.closeDialog();
            Game.showMessage(messages[0x111 ^ 0x3af ^ 1453 - 750]);
            return;
        }
    }

    /**
     * Holds two entries, index 0 for a negative number and index 1 for unparsable input, filled by
     * decodeStrings from offset 0.
     */
    private static final String[] messages;

    static {
        messages = new String[(0x27f ^ 0x2ec) - (167 - 22)];
        decodeStrings("", 38063 - 508 - (577 - 58 ^ 0x42), messages, (0x30f ^ 0x2c5) - (0x2ff ^ 0x3f6) ^ (455 - 64 ^ 0x146));
        Blank.fill(messages);
        int key = (6873 - 460 ^ 0x8b) << (0x1d3 ^ 0x1c3) | 11692 - 409 ^ 0x17c;
    }

    // Unmasks the encoded text and splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int index = 415 - 100 ^ 0x13b; index < chars.length; index++) {
            int mask;
            // The mask cycles every seven characters. The same key and masks applied again restore
            // the input, since XOR undoes itself.
            switch (index % (0x1f5 ^ 0x1f2)) {
                case 0:
                    mask = 0x38c ^ 0x243b;
                    break;
                case 1:
                    mask = 0x35d ^ 0xfe87;
                    break;
                case 2:
                    mask = 42668 - 406 ^ 0x81;
                    break;
                case 3:
                    mask = 0x3b6 ^ 0xad52;
                    break;
                case 4:
                    mask = 53548 - 456 ^ 0x131;
                    break;
                case 5:
                    mask = 0x2f3 ^ 0x87f5;
                    break;
                default:
                    mask = 0x25 ^ 0xb504;
                    break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 179 - 179;
        int target = offset;
        while (index < chars.length) {
            // Each entry is one length char followed by that many chars. A length running past the
            // end makes the String constructor throw, and strs must have room for every entry.
            char len = chars[index];
            index++;
            strs[target] = new String(chars, index, len).intern();
            index += len;
            target++;
        }
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 0x373 ^ 0x372;
            case 2:
                return 199 - 1 ^ 0xc4;
            case 3:
                return 0x32b ^ 0x328;
            case 4:
                return 482 - 50 ^ 0x1b4;
            case 5:
                return 709 - 376 ^ 0x148;
            default:
                return 0x114 ^ 0x114;
        }
    }
}
