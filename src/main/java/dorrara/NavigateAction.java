/*
 * Task behind a navigate command. It refuses while the player still has an action delay or is
 * locked, showing the table's only message. Otherwise a target whose actorType is -1 makes the
 * grid move to its entity id and records the player's id in GameCanvas2.lastSelected, and any
 * other target falls back to grid.useHotKey(2, 0). The message table is filled once in the static
 * block.
 */
package dorrara;

public final class NavigateAction implements Task {
    private GameCanvas2 state;
    private static final String[] strings;
    static {
        // The table holds one string, decoded into slot 0.
        strings = new String[1313 - 658 ^ 1144 - 490];
        decodeLabels("", 3408 - 599 - (916 - 837) ^ (622 - 111 ^ 0x53), strings,
                (299 - 66 ^ 0x11f) - (657 - 437 ^ 0x6a) ^ 687 - 367);
        Blank.fill(strings);
        int seed = (0x2b8 ^ 0x2d20) << (444 - 211 ^ 0xf9) | 0x1a7 ^ 0x4a5b;
    }

    public NavigateAction(GameCanvas2 state) {
        this.state = state;
    }

    public final void run2() {
        if (state.player.actionDelay > 0 || state.player.actionLocked) {
            Game.showMessage(strings[819 - 264 - (968 - 485) ^ 443 - 371]);
        } else {
            if (this.state.target.actorType == 572 - 573) {
                // entityId is narrowed to int before moveTo.
                this.state.grid.moveTo((int) this.state.target.entityId);
                GameCanvas2.lastSelected = this.state.player.entityId;
            } else {
                this.state.grid.useHotKey(2, 1674 ^ 1674);
            }
        }
    }

    // XOR-decodes a packed table of length-prefixed strings into out, starting at outIndex
    private static void decodeLabels(String in, int keyMix, String[] out, int outIndex) {
        char[] chars = in.toCharArray();
        for (int i = 920 ^ 920; i < chars.length; i++) {
            int mask;
            // Masks repeat every 7 characters; each char is XORed with keyMix and the mask for its
            // position.
            switch (i % (167 ^ 160)) {
                case 0:
                    mask = 11247 - 673;
                    break;
                case 1:
                    mask = 31240 - 13 ^ 14;
                    break;
                case 2:
                    mask = 0x157 ^ 0x8110;
                    break;
                case 3:
                    mask = 0x1b1 ^ 0xfa33;
                    break;
                case 4:
                    mask = 41571 - 991;
                    break;
                case 5:
                    mask = 741 ^ 4757;
                    break;
                default:
                    mask = 50771 - 426 ^ 201;
                    break;
            }
            chars[i] ^= keyMix ^ mask;
        }
        int idx = 358 ^ 358;
        int slot = outIndex;
        while (idx < chars.length) {
            // Entries are a length char followed by the text; out must be large enough for every
            // entry, or the store throws.
            char len = chars[idx++];
            out[slot] = new String(chars, idx, len).intern();
            idx += len;
            slot++;
        }
    }
}
