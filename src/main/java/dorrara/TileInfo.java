package dorrara;

/**
 * TileInfo: the upgrade/enhancement tables the server sends in one message (PacketHandler,
 * around line 2217): cost, experience, rate, chance, bonus, level and reward tables. They stay
 * null until the message has arrived.
 */
public final class TileInfo {
    public static short[][][] costTable;
    public static int[][][] expTable;
    public static short[][] rateTable;
    public static short[][][] chanceTable;
    public static short[][] bonusTable;
    public static byte[][] levelTable;
    public static byte[][] rewardTable;
}
