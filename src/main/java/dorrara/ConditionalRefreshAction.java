/*
 * Calls GameState.refreshState on the owner given at construction whenever run2 runs while a menu
 * is active.
 */
package dorrara;

public final class ConditionalRefreshAction
    implements Task
{

    private GameState owner;

    public ConditionalRefreshAction(GameState owner)
    {
        this.owner = owner;
    }

    public final void run2()
    {
        // Skipped when level is -1 and value is -1 or below; level -1 with value 0 still
        // refreshes.
        if(GameState.activeMenu != null && (GameState.activeMenu.level != -1 || GameState.activeMenu.value > -1))
            GameState.refreshState(owner);
    }

    private static int remapState(int state)
    {
        switch(state)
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
        }
        return 0;
    }
}
