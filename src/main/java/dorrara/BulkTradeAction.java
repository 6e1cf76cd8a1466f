/*
 * Handles the quantity prompt of a bulk trade. It parses the typed count and checks the total
 * price against gold when the category is 0, or against gems when it is 1. If funds fall short, it
 * shows a message at the selected grid cell. Otherwise it opens a confirmation whose
 * `PurchaseAction2` carries the target, slot, count and trade. The label table is filled once in
 * the static block by `decodeLabels`.
 */
package dorrara;

public final class BulkTradeAction implements Task {
    /**
     * The selection action that opened this prompt. Its `target` supplies the grid state used to
     * position messages.
     */
    public final TileSelectAction owner;
    private final StateHolder trade;
    private final StateHolder target;
    private final int slot;
    /**
     * Label table read by `run2`, filled in the static initializer.
     */
    private static final String[] strings = new String[1528 - 878 - (0x25 ^ 0x112) ^ 694 - 347];

    static {
        // Decodes the labels first, and only then lets `Blank.fill` process the table.
        decodeLabels("", 36527 - 722 - (1188 - 587), strings, 1257 - 823 - (524 - 90));
        Blank.fill(strings);
        int unused = (15228 - 409 ^ 0x111) << (0x276 ^ 0x266) | 21639 - 412 ^ 0x39;
    }

    public BulkTradeAction(TileSelectAction owner, StateHolder trade, StateHolder target, int slot) {
        this.owner = owner;
        this.trade = trade;
        this.target = target;
        this.slot = slot;
    }

    public final void run2() {
        try {
            // Parsing fails for non-numeric text, and that exception falls through to the generic
            // message in the catch block.
            int count = Integer.parseInt(Game.inputDialog.panel.getText());
            // Negative counts quietly abort, while zero passes on to confirmation.
            if (count < 0) {
                return;
            }
            // The products are computed as long so that a large amount times count cannot wrap to
            // a small int and slip past the funds check.
            if (this.trade.category == 0 && (long) this.trade.amount * count > Game.world.player.gold || this.trade.category == (267 - 57 ^ 0xd3) && (long) this.trade.amount * count > Game.world.player.gems) {
                // The message is placed at the selected cell, with column and row each scaled by
                // 18. For example, with `selectedIndex` 7 and 3 columns this gives (18, 36).
                GameState.showMessage(this.owner.target, strings[0x2c3 ^ 0x18 ^ 1665 - 934], this.owner.target.selectedIndex % this.owner.target.columns * (0x1ed ^ 0x1ff), this.owner.target.selectedIndex / this.owner.target.columns * (369 - 351));
                return;
            }
            // The confirmation text joins count, item name, total price and a currency word chosen
            // by category. The purchase itself only happens if the user accepts.
            Game.showConfirm(new StringBuffer(strings[(690 - 34 ^ 0xba) - (936 - 688) ^ 1279 - 972]).append(count).append(strings[(1021 - 373 ^ 8) - (0x2e3 ^ 0x9d)]).append(this.trade.name).append(strings[713 - 134 - (663 - 237) ^ (622 - 484 ^ 0x10)]).append(this.trade.amount * count).append(this.trade.category == 0 ? strings[867 - 834 ^ (298 - 45 ^ 0xd8)] : strings[(0x19d ^ 0x393) - (631 - 238) ^ (696 - 281 ^ 0x11f)]).append(strings[(0x361 ^ 0x12e) - (0x87 ^ 0x2ce)]).toString(), new PurchaseAction2(this, this.target, this.slot, count, this.trade));
        } catch (Exception e) {
            Game.showMessage(strings[(0x2cd ^ 0x191) - (1567 - 714)]);
        }
        return;
    }

    private static int mapCaseToCount(int input) {
        switch (input) {
            case 1:
                return 0x2f4 ^ 0x2f5;
            case 2:
                return 430 - 428;
            case 3:
                return 0x61 ^ 0x62;
            case 4:
                return 421 - 5 ^ 0x1a4;
            case 5:
                return 674 - 669;
            default:
                return 0x23a ^ 0x23a;
        }
    }

    // Unmasks the encoded text and splits it into length-prefixed entries of the table.
    private static void decodeLabels(String encoded, int baseKey, String[] table, int offset) {
        char[] chars = encoded.toCharArray();
        for (int i = 0x3bf ^ 0x3bf; i < chars.length; i++) {
            int mask;
            switch (i % (0x2c0 ^ 0x2c7)) {
                case 0:
                    mask = 4974 - 680;
                    break;
                case 1:
                    mask = 0x31a ^ 0x39ac;
                    break;
                case 2:
                    mask = 29429 - 602;
                    break;
                case 3:
                    mask = 0x269 ^ 0xe0b;
                    break;
                case 4:
                    mask = 62739 - 116 ^ 0xed;
                    break;
                case 5:
                    mask = 51770 - 821;
                    break;
                default:
                    mask = 0x3a6 ^ 0x3b03;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (baseKey ^ mask));
        }
        int index = 0x371 ^ 0x371;
        for (int n = offset; index < chars.length; n++) {
            // The length prefix is the raw char value of the unmasked text.
            int length = chars[index];
            String value = new String(chars, index + 1, length).intern();
            index += length + 1;
            table[n] = value;
        }
    }
}
