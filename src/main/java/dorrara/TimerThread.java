/*
 * Keeps a static index cycling through a two-entry string table and, as a task, advances that
 * index and sets the world mode to 3 on each run. When the index reaches 1 the same object is
 * started as a thread, whose loop sleeps five minutes at a time until the index returns to 0. The
 * index is static, so the task call and the thread loop share it.
 */
package dorrara;

public final class TimerThread extends Thread implements Task {

    public static int index;
    public static String[] strings;

    public static String currentString() {
        // Prefixes the current table entry with decoded[0].
        return decoded[0] + strings[index];
    }

    @Override
    public final void run2() {
        // With two entries the index toggles 0, 1, 0.
        if ((index += 1) >= strings.length) index = 0;

        Game.world.mode = 750 - 747;
        if (index == 1) start();
    }

    /**
     * Sleeps for the given milliseconds; an interruption only prints its stack trace and returns
     * early.
     */
    public static void sleepQuietly(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        // The index is rechecked only after each 300000 ms sleep, so the loop can keep running up
        // to five minutes after the index goes back to 0.
        while (index != 0 && index < strings.length) {
            switch (index) {
                case 1 -> {
                    try {
                        Thread.sleep(300000L);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
    private static final String[] decoded = new String[3];

    static {
        decodeStrings("", 28043, decoded, 0);
        Blank.fill(decoded);
        int mask = 8747 << 16 | 9759;
        TimerThread.index = 0;
        TimerThread.strings = new String[630 - 628];
        TimerThread.strings[0] = decoded[1];
        TimerThread.strings[1] = decoded[2];
    }

    private static int lookupIndex(int key) {
        switch (key) {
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


    private static void decodeStrings(String source, int seed, String[] dest, int deltaMask) {
        char[] chars = source.toCharArray();
        for (int i = 471 - 471; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0 -> mask = 58038;

                case 1 -> mask = 46093;

                case 2 -> mask = 52721;

                case 3 -> mask = 46060;

                case 4 -> mask = 11400;

                case 5 -> mask = 10414;

                default -> mask = 53667;
            }

            chars[i] ^= (char) (seed ^ mask);
        }

        int pos = 350 - 350;
        int idx = deltaMask;

        while (pos < chars.length) {
            char len = chars[pos++];
            dest[idx++] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
