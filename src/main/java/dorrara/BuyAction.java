/*
 * Purchase task for the tier held in the shared game state. run2 refuses with a message when the
 * player carries no items or lacks the gold the tier costs. Otherwise it sends the tier through
 * the packet sender and shows a confirmation. Message texts come from a static table that the
 * initializer fills by unmasking packed text and splitting it into entries.
 */
package dorrara;

public final class BuyAction implements Task {

    public BuyAction(GameState state) {
        this.state = state;
    }
    @Override
    public final void run2() {
        // The empty-inventory check runs first, so a player with no items sees that message even
        // when also short of gold.
        if (Game.world.player.getItemCount() == 0) {
            Game.showMessage(strings[(1111 - 100 ^ 0xe2) - (629 - 277) ^ (0x309 ^ 0x2b8)]);
            return;
        }
        // The cost is looked up by tier, with that tier's actor cost entry passed alongside.
        // Strict less-than lets a player holding exactly the cost buy.
        if (Game.world.player.gold < CostTable.costOf(state.tier, Actor.tierCosts[state.tier])) {
            Game.showMessage(strings[(1366 - 440 ^ 0x1cb) - (387 - 5) ^ (234 - 41 ^ 0x17)]);
            return;
        } else {
            // The tier is sent before the confirmation message is shown.
            PacketSender.getInstance().sendByteM(state.tier);
            // The second argument works out to true.
            Game.showMessage(strings[(757 - 41 ^ 0x191) - (0x354 ^ 0x2e1) ^ (693 - 432 ^ 0xaf)], (0x25d ^ 0x25c) != 0);
            return;
        }
    }

    // Returns 1..5 unchanged, 0 for anything else.
    private static int clampSelector(int i) {
        switch (i) {
            case 1:
                return 0x1ca ^ 0x1cb;
            case 2:
                return 547 - 350 ^ 0xc7;
            case 3:
                return 0x395 ^ 0x396;
            case 4:
                return 783 - 420 ^ 0x16f;
            case 5:
                return 0x193 ^ 0x196;
            default:
                return 0xad ^ 0xad;
        }
    }

    // Unmasks the packed text, then splits it into length-prefixed entries of out starting at offset.
    private static void decodeStrings(String s, int key, String[] out, int offset) {
        char[] chars = s.toCharArray();
        // Each char is XORed with key ^ mask, and the mask cycles with period 7, with the default
        // case covering position 6. For example, position 9 uses the case-2 mask.
        for (int pos = 0xfa ^ 0xfa; pos < chars.length; pos++) {
            int mask;
            switch (pos % (898 - 492 ^ 0x191)) {
                case 0:
                    mask = 42998 - 4 ^ 0xc5;
                    break;
                case 1:
                    mask = 0x19c ^ 0xe3;
                    break;
                case 2:
                    mask = 34920 - 252 ^ 0x1a0;
                    break;
                case 3:
                    mask = 13387 - 46;
                    break;
                case 4:
                    mask = 36003 - 332 ^ 0x157;
                    break;
                case 5:
                    mask = 41700 - 166 ^ 0x9e;
                    break;
                default:
                    mask = 62236 - 26;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // Parsing starts at 0. Each entry is a length char followed by that many chars: a length
        // of 3 at position 0 yields chars 1..3, and the next length is read at 4. A length that
        // runs past the end throws, and so do more entries than out has slots.
        int pos = 90 - 9 ^ 0x51;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }

    private GameState state;
    private static final String strings[] = new String[(0x8b ^ 0x271) - (0x1cd ^ 0x40) ^ 1364 - 998];
    static {
        decodeStrings("", 576 - 182 ^ 0x1a1 ^ (27147 - 65 ^ 0x1da), strings, (763 - 296 ^ 0x2a) - (0xb1 ^ 0xde) ^ 462 - 68);
        Blank.fill(strings);

        int seed = (2076 - 224 ^ 0xe) << (0x170 ^ 0x160) | 14729 - 55;
    }
}
