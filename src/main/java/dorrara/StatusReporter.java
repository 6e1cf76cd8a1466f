/*
 * Task that shows one message built from three static text pieces interleaved with the stored
 * message and the description of the configured active sequence. The sequence is described when
 * the task runs, not when it is built, so the text reflects whichever sequence is active at that
 * moment.
 */
package dorrara;

public final class StatusReporter implements Task
{
    private final String message;

    public StatusReporter(PacketHandler handler, String message)
    {
        this.message = message;
    }

    public final void run2()
    {
        // The result reads strings[0], message, strings[1], the describe() output, then
        // strings[2]. A null message is appended by StringBuffer as the text "null".
        Game.showMessage(new StringBuffer(strings[0]).append(message)
                .append(strings[1]).append(Config.activeSequence.describe())
                .append(strings[2]).toString());
    }
    private static final String[] strings = new String[3];
    static
    {
        decodeStrings("", 16424, strings, 0);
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
                mask = 11235;
                break;
            case 1:
                mask = 33144;
                break;
            case 2:
                mask = 55894;
                break;
            case 3:
                mask = 23577;
                break;
            case 4:
                mask = 21359;
                break;
            case 5:
                mask = 32297;
                break;
            default:
                mask = 50466;
                break;
            }
            chars[j] ^= (n ^ mask);
        }
        int position = 0;
        while (position < chars.length)
        {
            // The length is one char of the stream, so a single entry holds at most 65535
            // characters.
            final char length = chars[position];
            position++;
            array[i] = new String(chars, position, length).intern();
            position += length;
            i++;
        }
    }
}
