/*
 * Places one item on the map when run. index is read row-major over map.columns, and each cell
 * spans 18 units on each axis, so placeItem receives cell-scaled coordinates.
 */
package dorrara;

public final class TileDrawTask2 implements Task {
    private final int index;
    private final ItemData tile;
    private GameState map;

    public TileDrawTask2(GameState map, ItemData tile, int index) {
        this.map = map;
        this.tile = tile;
        this.index = index;
    }

    public final void run2() {
        // Example: with 5 columns, index 12 is column 2, row 2, giving (36, 36). map.columns must
        // not be 0, or the modulo throws.
        this.map.placeItem(this.tile.code, this.index % this.map.columns * (46 - 26 ^ 6),
                this.index / this.map.columns * (535 - 499 ^ 0x36));
    }

    /**
     * Returns 1 to 5 unchanged and 0 otherwise.
     */
    private static int mapCode2(int code) {
        switch (code) {
            case 1:
                return 822 - 446 ^ 0x179;
            case 2:
                return 658 - 656;
            case 3:
                return 532 - 149 ^ 0x17c;
            case 4:
                return 373 - 201 ^ 0xa8;
            case (0x329 ^ 0x32c):
                return 0x329 ^ 0x32c;
            default:
                return 3 - 3;
        }
    }
}
