/*
 * run2 first calls setUp on the GameState passed in, then sets the world's current tab value from
 * the stats total, and finally replaces the state's current item with a new MenuItem titled
 * strings[0] whose action is a ResetCommand holding this task. The static block fills the
 * one-entry string table during class initialization, which the language completes before any run2
 * call can read strings[0].
 */
package dorrara;

// Sets up the game state and gives it a new menu item whose action is a
// ResetCommand bound to this task.
public final class StartAction2 implements Task
{

  private GameState game;

  public StartAction2(GameState game)
  {
    this.game = game;
  }

  public final void run2()
  {
    game.setUp();
    // The cast narrows stats.total to int before it is handed to setValue; this step runs after
    // setUp has been called on the state.
    Game.world.currentTab.setValue((int) Game.world.stats.total);
    // A fresh MenuItem and ResetCommand are built on every run, replacing whatever currentItem
    // held before.
    game.currentItem = new MenuItem(strings[0], new ResetCommand(this));
  }
    /**
     * One-entry table; strings[0] becomes the title of the menu item created in run2.
     */
    private static final String[] strings;
    static 
    {
        strings = new String[1];
        decodeStrings("", 1364, strings, 0);
        Blank.fill(strings);
        int i = 0x4FA269CC;
    }

    private static int selectorValue(int i)
    {
        switch(i)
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

    // Unmasks the packed string table: each entry is a length char
    // followed by that many chars.
    private static void decodeStrings(String s, int key, String[] out, int start)
    {
        char[] ac = s.toCharArray();
        for(int k = 0; k < ac.length; k++)
        {
            int mask;
            switch(k % 7)
            {
            case 0:
                mask = 9840;
                break;
            case 1:
                mask = 41115;
                break;
            case 2:
                mask = 6916;
                break;
            case 3:
                mask = 8141;
                break;
            case 4:
                mask = 51212;
                break;
            case 5:
                mask = 1020;
                break;
            default:
                mask = 46344;
                break;
            }
            // Same XOR scheme as the copy in RayEffect, but with its own seven masks and key, so
            // the two tables are not interchangeable.
            ac[k] ^= key ^ mask;
        }

        int l = 0;
        // Entries are stored from out[start] on; out must have room for every entry the input
        // holds.
        for(int j = start; l < ac.length; j++)
        {
            char length = ac[l++];
            out[j] = (new String(ac, l, length)).intern();
            l += length;
        }
    }
}
