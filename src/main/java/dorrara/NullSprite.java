/*
 * A Task whose run2 does nothing and whose constructor ignores its screen.
 */
package dorrara;

public final class NullSprite implements Task
{
    public final void run2()
    {
    }

    /**
     * Returns 1 to 5 unchanged and anything else as 0.
     */
    private static int mapArg(int arg) {
        switch (arg) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
        return 0;
    }

    public NullSprite(MenuScreen2 screen) {}
}
