/*
 * A Task that restarts play. It resets the world and clears the midlet's pending menu. It reloads
 * the world unless both ids are -1, refreshes the world, resets the radar target, and then starts
 * and resets the game.
 */
package dorrara;

import game.GameMidlet;

public final class RestartAction implements Task {

    /**
     * Supplies the world and level ids, the pending menu and the start and reset calls used by
     * run2.
     */
    private GameMidlet owner;

    public RestartAction(GameMidlet owner) {
        this.owner = owner;
    }

    public final void run2() {
        // The reset comes before any reload, so loadWorld and refresh work on a cleared world.
        Game.world.reset();
        owner.pendingMenu = null;
        // Both constants equal -1. The reload is skipped only when worldId and levelId are both
        // -1, and any other pair loads worldId.
        if (owner.worldId != (148 - 187 ^ 0x26) || owner.levelId != (0x123 ^ 0xfffffedc)) {
            owner.loadWorld(owner.worldId);
            new StringBuffer(strings[0]).append(owner.worldId).toString();
        }
        Game.world.refresh();
        // Sets the radar target to (-500, 0) with a final argument of 0.
        RadarView.getInstance().setTarget(-245 - 255, 102 - 102, 592 - 499 ^ 0x5d);
        try {
            // If startGame throws, resetGame is skipped and the exception is swallowed. The world
            // has already been reset and refreshed by then.
            GameMidlet.startGame(owner);
            owner.resetGame();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * One entry, filled from offset 0 by decodeStrings, and used as a prefix for the world id.
     */
    private static final String[] strings;

    static {
        strings = new String[0x31c ^ 0x74 ^ (1240 - 466 ^ 0x6f)];
        decodeStrings("", (63011 - 488 ^ 0xfc) - (1266 - 286 ^ 0xb), strings, (929 - 288 ^ 0xfc) - (882 - 245));
        Blank.fill(strings);
        int key = (16774 - 486 ^ 0xeb) << 981 - 965 | 9217 - 440 ^ 0xc3;
    }

    // Unmasks the encoded text and splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String encoded, int key, String[] strs, int offset) {
        char[] chars = encoded.toCharArray();
        for (int index = 0x230 ^ 0x230; index < chars.length; index++) {
            int mask;
            // Masks cycle over seven positions, and each is combined with key before the XOR.
            switch (index % (156 - 65 ^ 0x5c)) {
                case 0:
                    mask = 0x255 ^ 0xbce0;
                    break;
                case 1:
                    mask = 47584 - 224 ^ 0x25;
                    break;
                case 2:
                    mask = 19138 - 367 ^ 0x165;
                    break;
                case 3:
                    mask = 18566 - 351 ^ 0xa8;
                    break;
                case 4:
                    mask = 0xac ^ 0xece7;
                    break;
                case 5:
                    mask = 61049 - 159;
                    break;
                default:
                    mask = 0x3d3 ^ 0x3e39;
                    break;
            }
            chars[index] ^= key ^ mask;
        }
        int index = 300 - 300;
        int target = offset;
        while (index < chars.length) {
            char len = chars[index];
            index++;
            strs[target] = new String(chars, index, len).intern();
            index += len;
            target++;
        }
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 695 - 694;
            case 2:
                return 414 - 412;
            case 3:
                return 797 - 405 ^ 0x18b;
            case 4:
                return 0x6a ^ 0x6e;
            case 5:
                return 411 - 212 ^ 0xc2;
            default:
                return 319 - 64 ^ 0xff;
        }
    }
}
