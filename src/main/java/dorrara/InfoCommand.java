/*
 * Shows a message about one item, built from its template's name and its gold value between three
 * stored text pieces, and hands this command to a `SelectionHandler`. At class load, a static
 * block fills the text table by XOR-decoding a string into length-prefixed entries.
 */
package dorrara;

public final class InfoCommand implements Task
{

    public final MenuCommands commands;
    private final GameItem item;

    public InfoCommand(MenuCommands commands, GameItem item)
    {
        this.commands = commands;
        this.item = item;
    }

    @Override
    public final void run2()
    {
        // The message is `strings[0]`, the template name, `strings[1]`, the gold amount and
        // `strings[2]`, in that order.
        String message = new StringBuffer(strings[0]).append(item.getTemplate().name).append(strings[1]).append(item.gold).append(strings[2]).toString();
        Game.showMessage(message, new SelectionHandler(this));
    }

    private static final String[] strings = new String[3];

    /**
     * Returns 1 to 5 unchanged and maps any other value, such as 0, 7 or -1, to 0.
     */
    private static int mapKey(int index)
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

    private static void decodeStrings(String encoded, int key, String[] registry, int startIndex)
    {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++)
        {
            int factor;
            // The mask for each char cycles through seven constants by position, so chars 0, 7, 14
            // and so on all use the same factor.
            switch (i % 7)
            {
                case 0:
                    factor = 3375;
                    break;
                case 1:
                    factor = 40814;
                    break;
                case 2:
                    factor = 47828;
                    break;
                case 3:
                    factor = 3448;
                    break;
                case 4:
                    factor = 40360;
                    break;
                case 5:
                    factor = 51301;
                    break;
                default:
                    factor = 13776;
                    break;
            }
            // Each char is XORed with the caller's key combined with that position's factor, so
            // the same text only comes back with the matching key.
            data[i] ^= (char)(key ^ factor);
        }
        // each entry is a length char followed by that many chars
        for (int pos = 0, regIdx = startIndex; pos < data.length; regIdx++)
        {
            int len = data[pos++];
            // Entries go into consecutive slots from `startIndex`, and each is interned so equal
            // texts share one instance.
            registry[regIdx] = new String(data, pos, len).intern();
            pos += len;
        }
    }

    static 
    {
        // The text table must be filled here, before any instance's `run2` reads it.
        String _s = "";
        decodeStrings(_s, 21707, strings, 0);
        Blank.fill(strings);
        int i = 26022 << 16 | 6940;
    }

}
