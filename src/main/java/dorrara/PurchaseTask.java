/*
 * Reads a quantity typed into Game.inputDialog, checks that the player can afford it, and then
 * either shows a shortage message at the tapped tile or asks for confirmation with a
 * PurchaseAction that carries the quantity. The item's category picks the currency: 0 is checked
 * against gold, 1 against gems. All texts come from an eight-entry string table filled in the
 * static initializer.
 */
package dorrara;

public final class PurchaseTask implements Task {
    public final TileTapAction cell;
    private final StateHolder item;
    private final StateHolder owner;
    private final int index;
    /**
     * run2 reads slots 0 to 7, so decode must fill all eight.
     */
    private static final String[] stringTable = new String[8];

    static {
        decode("", 45347, stringTable, 0);
        Blank.fill(stringTable);
        int i = 0x49b0 << 16 | 584;
    }

    public PurchaseTask(TileTapAction tileTapAction, StateHolder stateHolder, StateHolder stateHolder2, int i) {
        this.cell = tileTapAction;
        this.item = stateHolder;
        this.owner = stateHolder2;
        this.index = i;
    }

    public final void run2() {
        try {
            // Empty or non-numeric text makes parseInt throw NumberFormatException, which the
            // catch below turns into the stringTable[7] message.
            int parseInt = Integer.parseInt(Game.inputDialog.panel.getText());
            // A negative quantity does nothing: no message and no confirmation.
            if (parseInt >= 0) {
                // The long cast keeps the cost exact; amount 100000 times quantity 50000 is
                // 5,000,000,000, past the int range.
                if (this.item.category == 0 && (long) this.item.amount * parseInt > Game.world.player.gold) {
                    // The message is placed at the target's tile: column tileIndex % columns and
                    // row tileIndex / columns, each times 18; tileIndex 13 with 5 columns gives x
                    // 54, y 36.
                    GameState.showMessage(this.cell.target, stringTable[0], this.cell.target.tileIndex % this.cell.target.columns * 18, this.cell.target.tileIndex / this.cell.target.columns * 18);
                } else if (this.item.category == 1 && (long) this.item.amount * parseInt > Game.world.player.gems) {
                    GameState.showMessage(this.cell.target, stringTable[0], this.cell.target.tileIndex % this.cell.target.columns * 18, this.cell.target.tileIndex / this.cell.target.columns * 18);
                } else {
                    // The prompt joins table pieces around the quantity, item name and total cost;
                    // category 0 takes stringTable[4] as the currency word, any other category
                    // stringTable[5].
                    Game.showConfirm(new StringBuffer(stringTable[1]).append(parseInt).append(stringTable[2]).append(this.item.name).append(stringTable[3]).append(this.item.amount * parseInt).append(this.item.category == 0 ? stringTable[4] : stringTable[5]).append(stringTable[6]).toString(), new PurchaseAction(this, this.owner, this.index, parseInt, this.item));
                }
            }
        } catch (Exception e) {
            // Catches any exception in the block, not only a parse failure.
            Game.showMessage(stringTable[7]);
        }
    }

    private static int indexOrZero(int i) {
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

    // Unmasks the encoded blob and splits it into length-prefixed strings.
    private static void decode(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 31478;
                    break;
                case 1:
                    mask = 62830;
                    break;
                case 2:
                    mask = 6148;
                    break;
                case 3:
                    mask = 8564;
                    break;
                case 4:
                    mask = 19733;
                    break;
                case 5:
                    mask = 45249;
                    break;
                default:
                    mask = 7008;
                    break;
            }
            // Same unmasking as in the other tasks, with a seven-entry mask cycle of its own and
            // the key passed in.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        // Length-prefixed records go into consecutive slots from start.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
