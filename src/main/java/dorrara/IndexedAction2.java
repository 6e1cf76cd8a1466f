/*
 * A task that, when run, shows a popup on the host screen's selected object. The popup text is
 * whatever GameAssets.randomText returns for the stored index, and 500 is passed as the last
 * argument.
 */
package dorrara;

public final class IndexedAction2 implements Task
{
    private GameScreen host;

    /**
     * Fixed at construction and passed unchanged to randomText on every run.
     */
    private final int index;

    public IndexedAction2(GameScreen host, int index)
    {
        this.host = host;
        this.index = index;
    }

    public final void run2()
    {
        GameCanvas2.showPopup(host.selected, GameAssets.randomText(index), 500);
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
