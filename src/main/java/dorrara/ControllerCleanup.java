/*
 * A deferred task that, when run, resets the screen owned by the given menu controller and then
 * sets that screen's mode to 1 through MenuScreen2.
 */
package dorrara;

public final class ControllerCleanup implements Task
{
    /**
     * Supplies the screen that run2 resets and then switches, so it must already hold a screen
     * when run2 is called.
     */
    private MenuCommands controller;

    public ControllerCleanup(MenuCommands controller)
    {
        this.controller = controller;
    }

    public final void run2()
    {
        controller.screen.reset();
        MenuScreen2.setMode(controller.screen, (byte)1);
    }

    private static int choiceValue(int i)
    {
        switch (i)
        {
          case 1: // '\001'
            return 1;

          case 2: // '\002'
            return 2;

          case 3: // '\003'
            return 3;

          case 4: // '\004'
            return 4;

          case 5: // '\005'
            return 5;

          case 0: // '\0'
            return 0;
        }
        return 0;
    }
}
