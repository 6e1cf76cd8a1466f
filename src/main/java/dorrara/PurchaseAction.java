/*
 * Adds delta units of an item to the done list of the owner's cell target, with a cap of 300, and
 * charges the player for them. run2 first looks for an existing entry with the same id and grows
 * its count; otherwise it appends a new StateHolder. Either branch can stop with strings[0] before
 * anything changes. After a successful add, product.amount times delta is taken from gold or gems
 * according to product.category, and strings[1] is shown.
 */
package dorrara;

public final class PurchaseAction implements Task
{
    private PurchaseTask owner;
    private final StateHolder item;
    private final int maxValue;
    private final int delta;
    private final StateHolder product;
    private static final String[] strings = new String[2];

    public PurchaseAction(final PurchaseTask owner, final StateHolder item, final int maxValue, final int delta, final StateHolder product) {
        this.owner = owner;
        this.item = item;
        this.maxValue = maxValue;
        this.delta = delta;
        this.product = product;
    }

    @Override
    public final void run2() {
        // i serves as a not-found flag: it stays 200 unless a matching id is found, in which case
        // it is set to 0.
        int i = 200;
        for (int j = 0; j < this.owner.cell.target.done.size(); ++j) {
            final StateHolder stateHolder = (StateHolder)this.owner.cell.target.done.elementAt(j);
            if (stateHolder.id == this.item.id) {
                // The cap check includes maxValue: with count 250, maxValue 40 and delta 20, the
                // total of 310 exceeds 300 and nothing changes; delta 10 gives exactly 300, which
                // passes and raises count to 260.
                if (stateHolder.count + this.maxValue + this.delta > 300) {
                    Game.showMessage(PurchaseAction.strings[0]);
                    return;
                }
                final StateHolder stateHolder2 = stateHolder;
                // delta is narrowed to short before it is added to count.
                stateHolder2.count += (short)this.delta;
                i = 0;
                break;
            }
        }
        if (i != 0) {
            // With no existing entry, the same cap is applied to maxValue + delta alone.
            if (this.maxValue + this.delta > 300) {
                Game.showMessage(PurchaseAction.strings[0]);
                return;
            }
            final StateHolder stateHolder3 = new StateHolder();
            stateHolder3.id = this.item.id;
            stateHolder3.count = (short)this.delta;
            this.owner.cell.target.done.addElement(stateHolder3);
        }
        // Category 0 is charged in gold and any other category in gems; payment is taken only
        // after the list has been updated.
        if (this.product.category == 0) {
            final Walker player = Game.world.player;
            player.gold -= this.product.amount * this.delta;
        }
        else {
            final Walker player2 = Game.world.player;
            player2.gems -= this.product.amount * this.delta;
        }
        Game.showMessage(PurchaseAction.strings[1]);
    }

    private static int lookupFlag(final int n) {
        switch (n) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            default: {
                return 0;
            }
        }
    }

    // XOR-decodes the packed table; each entry is a length char followed by its chars.
    private static void decodeStrings(final String encoded, final int key, final String[] out, final int offset) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            // The XOR constant cycles with index % 7, so every seventh char shares one constant.
            switch (index % 7) {
                case 0: {
                    chars[index] ^= key ^ 28738;
                    break;
                }
                case 1: {
                    chars[index] ^= key ^ 23333;
                    break;
                }
                case 2: {
                    chars[index] ^= key ^ 63393;
                    break;
                }
                case 3: {
                    chars[index] ^= key ^ 26861;
                    break;
                }
                case 4: {
                    chars[index] ^= key ^ 405;
                    break;
                }
                case 5: {
                    chars[index] ^= key ^ 46886;
                    break;
                }
                default: {
                    chars[index] ^= key ^ 29685;
                    break;
                }
            }
        }
        int pos = 0;
        int slot = offset;
        // Entries fill out from offset onward; a length that runs past the array end makes new
        // String throw IndexOutOfBoundsException.
        while (pos < chars.length) {
            final int length = chars[pos++];
            out[slot++] = new String(chars, pos, length).intern();
            pos += length;
        }
    }

    static {
        decodeStrings("", 43683, strings, 0);
        Blank.fill(strings);
        int mask = 0x1769 << 16 | 25057;
    }
}
