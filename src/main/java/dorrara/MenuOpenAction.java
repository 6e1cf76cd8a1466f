/*
 * When run, sends a short 0 and byte 1 through the world's sender; the GameState passed in is
 * ignored and nothing is stored.
 */
package dorrara;

public final class MenuOpenAction
    implements Task
{

    public MenuOpenAction(GameState gameState)
    {
    }

    public final void run2()
    {
        Game.world.sender.sendShortByte((short) 0, (byte)1);
    }

    private static int remapCode(int code)
    {
        switch(code)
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
