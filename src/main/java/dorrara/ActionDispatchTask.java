/*
 * Task whose run2 creates an ActionDispatcher with argument 11 and runs it immediately.
 */
package dorrara;

public final class ActionDispatchTask
        implements Task
{
    @Override
    public final void run2()
    {
        new ActionDispatcher(11).run2();
    }

    /**
     * Maps 1 through 5 to themselves and anything else to 0.
     */
    private static int indexToOffset(int value)
    {
        switch (value)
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
