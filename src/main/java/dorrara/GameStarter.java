/*
 * Task that, when run, flushes pending packets, clears the player's pending byte, closes the
 * current dialog and installs a fresh pair of soft-key commands on the GameState singleton. Its
 * one label comes from a static table that is filled at class load by decodeStrings and then
 * passed to Blank.fill. The constructor ignores its binder.
 */
package dorrara;

public final class GameStarter implements Task {
    private static final String[] strings = new String[1];

    static {
        // This runs in the static initializer, before any run2 call, so strings[0] is already set
        // when the right command is built.
        decodeStrings("", 44543, strings, 0);
        Blank.fill(strings);
        int i = 8570 << 16 | 3729;
    }

    public GameStarter(CommandBinder binder) {
    }

    public final void run2() {
        PacketSender.getInstance().sendFlushN();
        Game.world.player.pending = (byte) 0;
        Game.closeDialog();
        // The left command gets an empty label and a NullTask, and the right command gets the
        // table label and a NoopAction; both tasks receive this instance.
        GameState.getInstance().leftCommand = new MenuItem("", new NullTask(this));
        GameState.getInstance().rightCommand = new MenuItem(strings[0], new NoopAction(this));
    }

    private static int bitMaskFor(int value) {
        switch(value) {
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

    /**
     * Each char is XORed with key and a mask picked by its position modulo 7 (position 8, for
     * example, uses the case-1 mask). The decoded chars are then split into length-prefixed
     * entries, which are stored from out[offset] onward.
     */
    private static void decodeStrings(String packed, int key, String[] out, int offset) {
        char[] chars = packed.toCharArray();

        for(int pos = 0; pos < chars.length; ++pos) {
            int mask;
            switch(pos % 7) {
            case 0:
                mask = 16435;
                break;
            case 1:
                mask = 63067;
                break;
            case 2:
                mask = 13343;
                break;
            case 3:
                mask = 54180;
                break;
            case 4:
                mask = 40832;
                break;
            case 5:
                mask = 19290;
                break;
            default:
                mask = 38086;
                break;
            }

            chars[pos] ^= key ^ mask;
        }

        // Each entry is a length char followed by that many chars.
        int pos = 0;

        for(int slot = offset; pos < chars.length; ++slot) {
            char length = chars[pos++];
            out[slot] = (new String(chars, pos, length)).intern();
            pos += length;
        }

    }
}
