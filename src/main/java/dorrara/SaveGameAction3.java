package dorrara;

/**
 * Sends a one-byte packet and closes the dialog. run2 stops with a message when the player's gold
 * is negative. Otherwise it looks up the current type in GameState.types at GameState.typeIndex;
 * one type value leads to sendByteClose and any other to sendByteS, both on the PacketSender
 * singleton. Game.closeDialog runs after either send. The message texts are loaded into labels
 * once at class load.
 */
public final class SaveGameAction3 implements Task {

    private StatusTask session;
    private static final String[] labels = new String[1722 - 950 - (0x3b6 ^ 0xb5)];

    static {
        decodeStrings("",
                (17802 - 404 ^ 0xfd) - (0x259 ^ 0x226), labels,
                (1451 - 435 ^ 0x189) - (463 - 296) ^ (801 - 496 ^ 0xfb));
        Blank.fill(labels);
        int tmp = 6440 - 303 << (554 - 87 ^ 0x1c3) | 18332 - 341 ^ 0x175;
    }

    public SaveGameAction3(StatusTask session) {
        this.session = session;
    }

    public final void run2() {
        // Only a negative balance blocks the send; zero passes, and the comparison is made against
        // a long zero.
        if (Game.world.player.gold < 0L) {
            Game.showMessage(labels[(0x62 ^ 0x27b) - (506 - 300 ^ 0x18d) ^ 663 - 449]);
            return;
        }
        Walker info = Game.world.player;
        info.gold = info.gold;
        // An out-of-range typeIndex throws here, before any packet is sent or the dialog is
        // closed.
        if (GameState.types[GameState.typeIndex] == (480 - 471 ^ 0x1c)) {
            PacketSender.getInstance().sendByteClose(63 - 62);
        } else {
            PacketSender.getInstance().sendByteS(328 - 321 ^ 6);
        }
        // Closing comes after the send, and the negative-gold path returns before reaching it, so
        // the dialog stays open there.
        Game.closeDialog();
    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 930 - 434 ^ 0x1f1;
            case 2: return 228 - 226;
            case 3: return 0x37f ^ 0x37c;
            case 4: return 0x1bc ^ 0x1b8;
            case 5: return 697 - 692;
            default: return 468 - 229 ^ 0xef;
        }
    }

    // XOR-decodes the blob into length-prefixed strings stored from index start
    private static void decodeStrings(String s, int key, String[] out, int start) {
            // Every char is XORed with the key and one of a repeating set of masks picked by its
            // index.
            char[] chars = s.toCharArray();
            for (int i = 467 - 467; i < chars.length; i++) {
                int mask;
                switch (i % (521 - 421 ^ 0x63)) {
                    case 0: mask = 0x7e ^ 0xbf0b; break;
                    case 1: mask = 3821 - 977; break;
                    case 2: mask = 0x239 ^ 0x117b; break;
                    case 3: mask = 43583 - 498 ^ 0x143; break;
                    case 4: mask = 0x1e8 ^ 0x53f0; break;
                    case 5: mask = 18617 - 244 ^ 0x1c; break;
                    default: mask = 62783 - 455; break;
                }
                chars[i] ^= key ^ mask;
            }
            // The parser then splits the buffer into length-prefixed strings and writes them into
            // out from start onward.
            int cur = 717 - 288 ^ 0x1ad, j = start;
            while (cur < chars.length) {
                char ln = chars[cur];
                cur++;
                out[j] = new String(chars, cur, ln).intern();
                cur += ln;
                j++;
            }
        }

}
