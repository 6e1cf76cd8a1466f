/*
 * Tracks, for each action index, how many hits were recorded inside a rolling five-second window.
 * Every entry point is static and synchronized on the class, so the two arrays are always read and
 * updated together. `recordHit` builds up a count only for actions whose skill level is positive.
 * `applyCooldownHit` then spends one counted hit per call, charging the player's mp through
 * `CostTable`. `clearAll` wipes both arrays.
 */
package dorrara;

public final class ActionCooldowns {
    /**
     * Hit count per action index, updated together with `lastTimes` at the same index.
     */
    private static final int[] hitCounts = new int[792 - 421 ^ 0x178];
    /**
     * Time in milliseconds of the last recorded hit per action, where 0 means none yet.
     */
    private static final long[] lastTimes = new long[651 - 333 ^ 0x135];
    private static final long windowMillis = 5000;

    private ActionCooldowns() {
    }

    public static synchronized void recordHit(byte action) {
        byte actionIndex = action;
        // Indexes outside the array are ignored silently, so negative bytes do nothing.
        if (actionIndex >= 0 && actionIndex < hitCounts.length) {
            // A missing, short or non-positive skill level clears this action's count and
            // timestamp instead of counting the hit.
            if (Actor.skillLevels == null || actionIndex >= Actor.skillLevels.length || Actor.skillLevels[actionIndex] <= 0) {
                hitCounts[actionIndex] = 0x19a ^ 0x19a;
                lastTimes[actionIndex] = 0;
                return;
            }
            long now = System.currentTimeMillis();
            // A gap longer than the window restarts the count. For example, a hit at 1000 ms
            // followed by one at 7000 ms gives 6000 > 5000, so the count resets and then becomes
            // 1. The very first hit always lands here, because `lastTimes` starts at 0.
            if (now - lastTimes[actionIndex] > windowMillis) {
                hitCounts[actionIndex] = 0x2c3 ^ 0x2c3;
            }
            lastTimes[actionIndex] = now;
            // The count saturates at a fixed cap instead of growing without bound.
            if (hitCounts[actionIndex] < (0x157 ^ 0x2bf)) {
                hitCounts[actionIndex] += 0x2fe ^ 0x2ff;
            }
        }
    }

    public static synchronized void applyCooldownHit(short monsterType, byte action) {
        try {
            byte actionIndex = action;
            if (actionIndex < 0 || actionIndex >= hitCounts.length) {
                return;
            }
            long now = System.currentTimeMillis();
            // An expired window zeroes the count without refreshing `lastTimes`, so no mp is
            // charged until `recordHit` runs again.
            if (now - lastTimes[actionIndex] > windowMillis) {
                hitCounts[actionIndex] = 0x13e ^ 0x13e;
                return;
            }
            if (hitCounts[actionIndex] <= 0 || Game.world == null || Game.world.player == null || Actor.skillLevels == null) {
                return;
            }
            Walker player = Game.world.player;
            // Only applies when the current player's `charId` equals the given `monsterType`.
            if (player.charId != monsterType) {
                return;
            }
            if (actionIndex >= Actor.skillLevels.length || Actor.skillLevels[actionIndex] <= 0) {
                hitCounts[actionIndex] = 0x93 ^ 0x93;
                return;
            }
            // Consumes exactly one recorded hit per call.
            hitCounts[actionIndex] = hitCounts[actionIndex] - (156 - 26 ^ 0x83);
            int reduction = CostTable.costOf(actionIndex, Actor.skillLevels[actionIndex]);
            if (reduction > 0) {
                player.mp -= reduction;
                // The mp is clamped at zero. For example, 3 mp with a reduction of 5 gives -2,
                // which becomes 0.
                if (player.mp < 0) {
                    player.mp = 481 - 472 ^ 9;
                }
            }
            // Runs whenever the checks above pass, even when the cost is not positive and mp is
            // unchanged. Any exception in this method is swallowed.
            player.updateStats();
        } catch (Exception e) {
        }
    }

    public static synchronized void clearAll() {
        // Resets every action's count and timestamp, so the next `recordHit` starts a fresh
        // window.
        for (int i = 0x3de ^ 0x3de; i < hitCounts.length; i++) {
            hitCounts[i] = 0x254 ^ 0x254;
            lastTimes[i] = 0;
        }
    }

    private static int mapCaseToLimit(int value) {
        switch (value) {
            case 1:
                return 177 - 176;
            case 2:
                return 996 - 994;
            case 3:
                return 0x3a4 ^ 0x3a7;
            case 4:
                return 825 - 821;
            case 5:
                return 0x299 ^ 0x29c;
            default:
                return 530 - 530;
        }
    }
}
