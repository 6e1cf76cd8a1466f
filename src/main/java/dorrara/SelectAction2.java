/*
 * A task that, when run, passes the currently selected entry of an item list screen to that
 * screen's `handleSelection`.
 */
package dorrara;

public final class SelectAction2 implements Task
{

    private ItemListScreen2 screen;

    public SelectAction2(ItemListScreen2 itemListScreen2)
    {
        this.screen = itemListScreen2;
    }

    @Override
    public final void run2()
    {
        // an empty list (friends all removed, no letters) has nothing to select: the key does nothing
        if (screen.items.size() == 0)
            return;
        // The index is a static field shared by all `ItemListScreen2` instances and must be below
        // `items.size()`, otherwise `Vector.elementAt` throws `ArrayIndexOutOfBoundsException`.
        screen.handleSelection(screen.items.elementAt(ItemListScreen2.selectedIndex));
    }

    /**
     * Returns 1 to 5 unchanged and maps any other value to 0.
     */
    private static int mapIndex(int index)
    {
        switch (index)
        {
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
    
}
