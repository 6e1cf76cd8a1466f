package dorrara;

/**
 * Task that sets a tile on the board's tile map.
 */
public final class DelayedCallAction implements Task {

    private GameState board;
    private final int tileIndex;
    private final byte layer;
    private final int variant;

    /**
     * @param board     the board whose tile map is changed
     * @param tileIndex value for the first parameter
     * @param layer     value for the second parameter
     * @param variant   value for the third parameter
     */
    public DelayedCallAction(GameState board, int tileIndex, byte layer, int variant) {
        this.board = board;
        this.tileIndex = tileIndex;
        this.layer = layer;
        this.variant = variant;
    }

    public final void run2() {
        board.useItem((short) tileIndex, layer, variant);
    }
    
    private static int pickConstant(int seed) {
        switch (seed) {
            case 1: return 0x380 ^ 0x381;
            case 2: return 398 - 396;
            case 3: return 0x2b5 ^ 0x2b6;
            case 4: return 0x17c ^ 0x178;
            case 5: return 968 - 963;
            default: return 701 - 288 ^ 0x19d;
        }
    }
}
