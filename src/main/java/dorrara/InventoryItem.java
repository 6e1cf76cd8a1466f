/*
 * Holds one inventory entry's sprite index, origin, layer and display texts.
 */
package dorrara;

public final class InventoryItem
{
    public int spriteIndex;
    public int originX;
    public int originY;
    public byte layer;
    public String label;
    public String tooltip;

    /**
     * Keeps 1 to 5 as they are; any other value gives 0.
     */
    private static int mapFlag(int flag) {
        switch (flag) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
        return 0;
    }



    /**
     * Ignores screen; layer starts at 0 and both texts start empty, not null.
     */
    public InventoryItem(MenuScreen screen) {
        this.layer = 0;
        this.label = "";
        this.tooltip = "";
    }
}
