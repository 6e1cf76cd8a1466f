/*
 * A task that, when run, asks its item list screen to flash its selected entry.
 */
package dorrara;

public final class ScreenAction implements Task
{

    private ItemListScreen screen;

    public ScreenAction(ItemListScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run2()
    {
        screen.flashSelected();
    }

    /**
     * Passes 1 to 5 through unchanged and maps every other value to 0.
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
