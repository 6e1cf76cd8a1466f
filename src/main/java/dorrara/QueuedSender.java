/*
 * Task that selects a channel item in the world's current tab, unless the world's stats already
 * hold twelve or more entries. In that case it shows a message from its static string table and
 * does nothing else. Compact items are never selected.
 */
package dorrara;

public final class QueuedSender implements Task
{
    private final GameItem channel;

    public QueuedSender(GameState state, GameItem channel)
    {
        this.channel = channel;
    }

    public final void run2()
    {
        // Checked first, so a full list blocks selection even for non-compact items. The limit is
        // inclusive: 11 entries still allow selection and 12 do not.
        if (Game.world.stats.entries.size() >= 12)
        {
            Game.showMessage(strings[0]);
            return;
        }
        if (!channel.compact)
        {
            // Selection uses the item's uid, with both trailing arguments fixed at 0.
            Game.world.currentTab.select(channel.uid, 0, 0);
        }
    }
    private static final String[] strings = new String[1];
    static
    {
        decodeStrings("", 8798, strings, 0);
        Blank.fill(strings);
    }

    // Unmasks the packed text, then splits it into entries that each start with their length.
    private static void decodeStrings(final String s, final int n, final String[] array, int i)
    {
        final char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; ++j)
        {
            int mask;
            switch (j % 7)
            {
            case 0:
                mask = 4426;
                break;
            case 1:
                mask = 11623;
                break;
            case 2:
                mask = 51794;
                break;
            case 3:
                mask = 50804;
                break;
            case 4:
                mask = 1047;
                break;
            case 5:
                mask = 12089;
                break;
            default:
                mask = 54080;
                break;
            }
            // n is folded into every position's mask, so the same seven-entry mask table combined
            // with a different n unmasks to different text.
            chars[j] ^= (n ^ mask);
        }
        int position = 0;
        while (position < chars.length)
        {
            final char length = chars[position];
            position++;
            array[i] = new String(chars, position, length).intern();
            position += length;
            i++;
        }
    }
}
