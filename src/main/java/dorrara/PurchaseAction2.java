/*
 * Task that adds amount units of itemType to game.owner.target.items and charges the buyer, with a
 * cap of 300. The cap covers this.count plus the existing stack plus amount. It first looks for an
 * entry with the same id and grows that one; only if none matches does it append a new
 * StateHolder. Payment comes from gold when item.category is 0 and from gems otherwise. The charge
 * is taken only after the stack has been updated, and then strings[1] is shown.
 */
package dorrara;

public final class PurchaseAction2 implements Task {
    private BulkTradeAction game;
    private final StateHolder itemType;
    private final int count;
    private final int amount;
    private final StateHolder item;
    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 1392, strings, 0);
        Blank.fill(strings);
        int marker = 28350 << 16 | 14034;
    }

    public PurchaseAction2(BulkTradeAction game, StateHolder itemType, int count, int amount, StateHolder item) {
        this.game = game;
        this.itemType = itemType;
        this.count = count;
        this.amount = amount;
        this.item = item;
    }

    public final void run2() {
        int added = 0;
        int size = game.owner.target.items.size();

        // Linear scan; the break means only the first entry with a matching id is changed.
        for (int i = 0; i < size; ++i) {
            StateHolder e = (StateHolder) game.owner.target.items.elementAt(i);
            if (e.id == this.itemType.id) {
                // For example, count 100, e.count 150 and amount 60 total 310, which is over 300.
                // The action returns with no stack change and no charge. A total of exactly 300 is
                // allowed.
                if (this.count + e.count + this.amount > 300) {
                    Game.showMessage(strings[0]);
                    return;
                }

                // The sum is cast back to short.
                e.count = (short) (e.count + this.amount);
                added = 1;
                break;
            }
        }

        // No entry matched, so the same cap is checked without an existing stack. For example,
        // count 250 and amount 50 make 300, which is allowed.
        if (added == 0) {
            if (this.count + this.amount > 300) {
                Game.showMessage(strings[0]);
                return;
            }
            StateHolder newStruct = new StateHolder();
            newStruct.id = this.itemType.id;
            newStruct.count = (short) this.amount;
            game.owner.target.items.addElement(newStruct);
        }

        if (this.item.category == 0) {
            // The cost is item.amount times the quantity; item.amount 20 and amount 5 charges 100.
            // The int product is cast to long before it is subtracted.
            Game.world.player.gold -= (long) (this.item.amount * this.amount);
        } else {
            Game.world.player.gems -= this.item.amount * this.amount;
        }

        Game.showMessage(strings[1]);
    }

    /**
     * Maps 1 to 5 onto themselves and every other value to 0.
     */
    private static int indexOrZero(int value) {
        switch (value) {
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

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] out, int offset) {
        char[] chars = encoded.toCharArray();
        // XORs each char with key ^ mask, with the mask taken from seven cases by position modulo
        // 7. Position 8 uses the case-1 mask.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 51767;
                    break;
                case 1:
                    mask = 43726;
                    break;
                case 2:
                    mask = 30073;
                    break;
                case 3:
                    mask = 61610;
                    break;
                case 4:
                    mask = 22643;
                    break;
                case 5:
                    mask = 12824;
                    break;
                default:
                    mask = 22444;
                    break;
            }
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = offset;
        // Cuts the decoded chars into length-prefixed entries, one per slot starting at offset. A
        // length that runs past the end throws.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
