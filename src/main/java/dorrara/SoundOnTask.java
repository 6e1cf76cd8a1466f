/*
 * Turns sound on: run2 sets the shared Game.soundOn flag, then writes the byte 1 through
 * RecordStoreUtil under the name in strings[0]. The owner passed to the constructor is not kept.
 */
package dorrara;

public final class SoundOnTask
        implements Task
{
    public SoundOnTask(MenuBuilder5 owner) {}

    public final void run2()
    {
        // The flag is set before the write, so sound is on for this run even if the write throws.
        Game.soundOn = true;
        RecordStoreUtil.writeByte(strings[0], 1);
    }

    /**
     * Returns 1 to 5 as given and 0 otherwise.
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
        // Each char is XORed with key ^ one of seven constants chosen by i % 7.
        for (i = 0; i < chars.length; i += 1)
        {
            int k;
            switch (i % 7)
            {
                case 0:
                    k = 42400;
                    break;
                case 1:
                    k = 2802;
                    break;
                case 2:
                    k = 7049;
                    break;
                case 3:
                    k = 2299;
                    break;
                case 4:
                    k = 13481;
                    break;
                case 5:
                    k = 63285;
                    break;
                default:
                    k = 32935;
            }
            chars[i] = ((char)(chars[i] ^ (key ^ k)));
        }
        i = 0;
        // Entries are stored from target[offset] onward, each as an interned string of the given
        // length.
        for (int m = offset; i < chars.length; m += 1)
        {
            j = chars[(i++)];
            target[m] = new String(chars, i, j).intern();
            i += j;
        }
    }

    /**
     * Executes once when the class loads, ahead of any run2 call.
     */
    static
    {
        decodeStrings("", 21063, strings, 0);
        Blank.fill(strings);
        int i = 0xE224A2;
    }
}
