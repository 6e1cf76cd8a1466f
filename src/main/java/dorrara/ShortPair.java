package dorrara;

public final class ShortPair {

    // the two shorts of a GameAssets.tileSets entry: the cost and the level of a skill (GameItem, TileMoveTask)
    public short cost;

    public short level;

    public ShortPair(short cost, short level) {
        this.cost = cost;
        this.level = level;
    }

    private static int indexToCode(int index) {
        switch (index) {
            case 1:
                return 857 - 399 ^ 0x1cb;
            case 2:
                return 764 - 295 ^ 0x1d7;
            case 3:
                return 0x386 ^ 0x385;
            case 4:
                return 653 - 649;
            case 5:
                return 0x279 ^ 0x27c;
            default:
                return 0x266 ^ 0x266;
        }
    }
}
