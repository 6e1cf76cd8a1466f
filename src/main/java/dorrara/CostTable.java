package dorrara;

/**
 * CostTable: the skill tables of the five classes and the per-level cost of a skill or upgrade.
 * costOf reads the cost table the server sends (TileInfo.costTable, [0][skill][level]); the
 * per-class tables are indexed [class][skill - 4]; the text tables are hidden strings and stay
 * blank.
 */
public final class CostTable {
    public static byte[][] costs = new byte[5][12];
    public static byte[][] powers = new byte[5][12];
    public static int[][] flags = new int[5][12];
    public static int[][] targetModes = new int[5][12];
    public static int[][] baseCosts = new int[5][16];
    public static String[][] names = new String[16][11];
    public static String[][][] stageNames = new String[5][16][11];
    public static String[][] stageLabels = new String[8][11];
    public static String[][] labels = new String[5][15];

    static {
        // the skill number sent with a cast (ItemUseTask, message 51): 1 for the first skill
        for (int c = 0; c < powers.length; c++) {
            for (int i = 0; i < powers[c].length; i++) {
                powers[c][i] = (byte) (i + 1);
            }
        }
        for (int i = 0; i < names.length; i++) {
            Blank.fill(names[i]);
        }
        for (int i = 0; i < stageNames.length; i++) {
            for (int j = 0; j < stageNames[i].length; j++) {
                Blank.fill(stageNames[i][j]);
            }
        }
        for (int i = 0; i < stageLabels.length; i++) {
            Blank.fill(stageLabels[i]);
        }
        for (int i = 0; i < labels.length; i++) {
            Blank.fill(labels[i]);
        }
    }

    // cost of a skill (or upgrade) at a level; 0 until the table has arrived
    public static int costOf(int skill, int level) {
        short[][][] table = TileInfo.costTable;
        if (table == null || skill < 0 || skill >= table[0].length || level < 0 || level >= table[0][skill].length) {
            return 0;
        }
        return table[0][skill][level];
    }

    public static String costLabel(int skill, int level) {
        return String.valueOf(costOf(skill, level));
    }

    // cost of the next level
    public static String costDetail(int skill, int level) {
        return String.valueOf(costOf(skill, level + 1));
    }

    public static String levelName(byte skill) {
        return names[skill][0];
    }

    // The animator a monster runs when it follows a list of targets (EnemySprite.setRoute): the one
    // animator made without arguments that takes such a list.
    public static SpriteAnimator createAnimator() {
        return new ItemSpawner();
    }

    // The animator of a controlled monster (EnemySprite.attachTo) by kind and level. No animator of the
    // client is made from a kind and a level, so there is none; the monster's state 3 runs without one.
    public static SpriteAnimator createAnimator(int kind, int level) {
        return null;
    }
}
