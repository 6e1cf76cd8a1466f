package dorrara;

public final class TileMoveTask implements Task {
    public final GameState gameState;

    public TileMoveTask(final GameState gameState) {
        this.gameState = gameState;
    }

    public final void run2() {
        // Cleared before any check, so the pending flag is false even when the task returns early.
        this.gameState.actionPending = (0xc8 ^ 0xc8) != 0;
        if (GameState.isBlocked(this.gameState)) {
            return;
        }
        final GameItem gameItem = (GameItem)Game.world.items.elementAt(this.gameState.selected);
        int baseValue = 0x3c4 ^ 0x3c4;
        // 330 XOR its complement gives -1, marking that no owned item has matched yet.
        int itemIndex = 0x14a ^ 0xfffffeb5;
        if (this.gameState.owned.size() > 0) {
            // Finds the first owned entry with the same skillIndex and takes its baseValue;
            // without a match, baseValue stays 0.
            for (int i = this.gameState.owned.size(), j = 954 - 954; j < i; ++j) {
                final GameItem ownedItem;
                if ((ownedItem = (GameItem)this.gameState.owned.elementAt(j)).skillIndex == gameItem.skillIndex) {
                    baseValue = ownedItem.baseValue;
                    itemIndex = j;
                    break;
                }
            }
        }
        // With no match, the selected item is appended to owned and its index is the old size,
        // e.g. 4 owned items give index 4. The append happens before the limit checks below, so
        // the item remains in owned even when a check then rejects it.
        if (itemIndex == (0x3d9 ^ 0xfffffc26)) {
            itemIndex = this.gameState.owned.size();
            this.gameState.owned.addElement(gameItem);
        }
        // The limit evaluates to 999. A stored baseValue of 950 plus a cost of 60 gives 1010,
        // which is refused with message 0.
        if (baseValue + Game.world.rules.baseCosts[gameItem.skillIndex] >= (1047 - 98 ^ 0x52)) {
            // Messages are placed on an 18-pixel grid from the selected cell: index 13 with 5
            // columns is column 3, row 2, shown at (54, 36).
            GameState.showMessage(this.gameState, TileMoveTask.decodedStrings[(237 - 67 ^ 0xf) - (89 - 67 ^ 0xb3)], this.gameState.selected % this.gameState.columns * (0x338 ^ 0x32a), this.gameState.selected / this.gameState.columns * (0x32c ^ 0x33e));
            return;
        }
        final short level;
        // The tile set is looked up by the same skillIndex; a level above rules.maxTier is refused
        // with message 1.
        if ((level = GameAssets.tileSets[gameItem.skillIndex].level) > Game.world.rules.maxTier) {
            GameState.showMessage(this.gameState, TileMoveTask.decodedStrings[0x28a ^ 0x144 ^ 1859 - 884], this.gameState.selected % this.gameState.columns * (895 - 877), this.gameState.selected / this.gameState.columns * (410 - 271 ^ 0x99));
            return;
        }
        // The prompt is entry 2, and the remaining arguments evaluate to 1, 10 and true. The
        // action receives the matched or newly appended owned index together with the level.
        Game.inputDialog.init(TileMoveTask.decodedStrings[(0x205 ^ 0x2fe) - (980 - 731)], new BuyItemAction2(this, itemIndex, level), 613 - 451 ^ 0xa3, 450 - 8 ^ 0x1b0, (0x350 ^ 0x351) != 0);
        // The dialog is initialised before it becomes the active one.
        Game.activeDialog = Game.inputDialog;
    }
    
    /**
     * Returns n when it is 1 to 5 and 0 otherwise.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 68 - 67;
            }
            case 2: {
                return 148 - 146;
            }
            case 3: {
                return 567 - 281 ^ 0x11d;
            }
            case 4: {
                return 805 - 801;
            }
            case 5: {
                return 751 - 746;
            }
            default: {
                return 349 - 276 ^ 0x49;
            }
        }
    }

    private static final String[] decodedStrings;

    static {
        // 10 - 7 gives three entries, which run2 reads as indexes 0 to 2.
        decodedStrings = new String[(0x1b4 ^ 0x1be) - (618 - 611)];
        decryptStrings("", 1311 - 308 ^ 0x42 ^ (0x1c0 ^ 0x7871), TileMoveTask.decodedStrings, (701 - 82 ^ 0x105) - (0x6b ^ 0x305));
        Blank.fill(decodedStrings);
        int length = (3618 - 154 ^ 0x115) << 751 - 735 | 19785 - 194 ^ 0x66;
    }
    
    // XOR-decodes a packed block of length-prefixed strings into the array
    private static void decryptStrings(final String s, final int n, final String[] array, final int n2) {
        final char[] charArray = s.toCharArray();
        for (int i = 0x393 ^ 0x393; i < charArray.length; ++i) {
            int n3 = 0;
            Label_0080: {
                // A modulus of 7 gives the same seven-position key cycle as the other decoders.
                switch (i % (0x242 ^ 0x245)) {
                    case 0: {
                        n3 = (0x1dc ^ 0xbcce);
                        break Label_0080;
                    }
                    case 1: {
                        n3 = (0x6d ^ 0x74b2);
                        break Label_0080;
                    }
                    case 2: {
                        n3 = (0x2ae ^ 0x88b8);
                        break Label_0080;
                    }
                    case 3: {
                        n3 = (47358 - 36);
                        break Label_0080;
                    }
                    case 4: {
                        n3 = (59460 - 4 ^ 0x150);
                        break Label_0080;
                    }
                    case 5: {
                        n3 = (0x144 ^ 0x7ab5);
                        break Label_0080;
                    }
                    default: {
                        n3 = (52886 - 62 ^ 0x10b);
                        break Label_0080;
                    }
                }
            }
            charArray[i] ^= (char)(n ^ n3);
        }
        int n4 = 0x3d6 ^ 0x3d6;
        int n5 = n2;
        // Reads length-prefixed runs until the cursor passes the end, storing the strings from
        // slot n2 upward.
        while (n4 < charArray.length) {
            final char c = charArray[n4];
            ++n4;
            array[n5] = new String(charArray, n4, c).intern();
            n4 += c;
            ++n5;
        }
    }
}
