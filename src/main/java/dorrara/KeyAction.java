/*
 * Task bound to one inventory slot: running it uses that item and keeps the owning screen's list
 * in step. Slots 14 to 18 are buff items. While a buff is active they are refused with a message.
 * A successful use records the buff start time and type.
 */
package dorrara;

public final class KeyAction implements Task {
    private GameState owner;
    private final int itemIndex;
    private static final String[] stringTable;
    
    static {
        decodeStrings("", 268, stringTable = new String[1], 0);
        Blank.fill(stringTable);
        int bits = 0x583c78a7;
    }

    public KeyAction(final GameState owner, final int itemIndex) {
        this.owner = owner;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void run2() {
        // Refusing before useItem means a second buff item is never consumed while one is running.
        if (Game.world.player.buffActive && this.itemIndex >= 14 && this.itemIndex <= 18) {
            Game.showMessage(KeyAction.stringTable[0]);
            return;
        }
        Game.world.useItem(this.itemIndex);
        // Checked after useItem so the entry leaves the list once the last one is used; removal is
        // at owner.selectedIndex, so the used slot has to be the row selected there.
        if (Game.world.player.counts[this.itemIndex] == 0) {
            this.owner.itemList.removeElementAt(this.owner.selectedIndex);
        }
        if (this.itemIndex >= 14 && this.itemIndex <= 18) {
            // Slots 14 to 18 fit in a byte, so the cast keeps the slot number exactly.
            Game.world.player.buffStartTime = System.currentTimeMillis();
            Game.world.player.buffType = (byte)(this.itemIndex);
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other code.
     */
    private static int actionFor(final int sourceCode) {
        int action;
        switch (sourceCode) {
            case 1: {
                action = 1;
                break;
            }
            case 2: {
                action = 2;
                break;
            }
            case 3: {
                action = 3;
                break;
            }
            case 4: {
                action = 4;
                break;
            }
            case 5: {
                action = 5;
                break;
            }
            default: {
                action = 0;
                break;
            }
        }
        return action;
    }
    
    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String source, final int key, final String[] table, int offset) {
        final char[] chars = source.toCharArray();
        // Each char is XORed with key ^ a mask chosen by its position mod 7; position 8, for
        // example, gives 8 % 7 = 1 and so uses 0x413C.
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0: {
                    mask = 0x3D1A;
                    break;
                }
                case 1: {
                    mask = 0x413C;
                    break;
                }
                case 2: {
                    mask = 0x8F10;
                    break;
                }
                case 3: {
                    mask = 0xCDFF;
                    break;
                }
                case 4: {
                    mask = 0x517A;
                    break;
                }
                case 5: {
                    mask = 0xECBB;
                    break;
                }
                default: {
                    mask = 0x90C4;
                    break;
                }
            }
            chars[i] ^= key ^ mask;
        }
        int i = 0;
        int t = offset;
        // Splits the decoded chars into entries: [2,'a','b',1,'c'] yields "ab" in table[offset]
        // and "c" in table[offset + 1], each interned.
        while (i < chars.length) {
            final int n = chars[i];
            table[t] = new String(chars, ++i, n).intern();
            i += n;
            ++t;
        }
    }
}
