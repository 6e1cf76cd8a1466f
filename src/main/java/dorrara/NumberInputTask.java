/*
 * Opens the shared input dialog: run2 initialises Game.inputDialog with the prompt in strings[0]
 * and a NumberInputAction2 callback built from this task and the listener, then makes it the
 * active dialog. Both target and listener are fixed at construction.
 */
package dorrara;

public final class NumberInputTask
        implements Task
{
    public final MenuCommands target;
    private final GameItem listener;

    public NumberInputTask(MenuCommands target, GameItem listener)
    {
        this.target = target;
        this.listener = listener;
    }

    public final void run2()
    {
        Game.inputDialog.init(strings[0], new NumberInputAction2(this, listener), 3, 10, true);
        // init runs first, so the dialog is configured before it becomes the active one.
        Game.activeDialog = Game.inputDialog;
    }

    /**
     * Gives back 1 to 5 as they are and 0 for anything else, e.g. 9 gives 0.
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

    private static final String[] strings = new String[1];

    // Each decoded entry is a length char followed by that many chars.
    private static void decodeStrings(String encoded, int key, String[] target, int offset)
    {
        char[] chars = encoded.toCharArray();
        int i;
        int j;
        // The XOR constant cycles through seven values by position, so equal chars at different
        // positions decode differently.
        for (i = 0; i < chars.length; i += 1)
        {
            int k;
            switch (i % 7)
            {
                case 0:
                    k = 65243;
                    break;
                case 1:
                    k = 28450;
                    break;
                case 2:
                    k = 60939;
                    break;
                case 3:
                    k = 5221;
                    break;
                case 4:
                    k = 24303;
                    break;
                case 5:
                    k = 52526;
                    break;
                default:
                    k = 10628;
            }
            chars[i] = ((char)(chars[i] ^ (key ^ k)));
        }
        i = 0;
        // m moves one slot per entry while i skips the length char and its chars; lengths 2 then 3
        // use chars 0-2 and 3-6.
        for (int m = offset; i < chars.length; m += 1)
        {
            j = chars[(i++)];
            target[m] = new String(chars, i, j).intern();
            i += j;
        }
    }

    /**
     * Runs once at class load, before run2 can read strings[0].
     */
    static
    {
        decodeStrings("", 44476, strings, 0);
        Blank.fill(strings);
        int i = 0x444D51D4;
    }
}
