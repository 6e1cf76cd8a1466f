/*
 * Draws a debug text overlay for the world's player: a title near the bottom of the canvas and a
 * column of stat lines down the left edge, each line gated by a ToggleOptions flag. paint reads
 * every value straight from the player Walker on each call. The last line comes from formatPeak
 * and formatSummary, and formatPeak keeps the highest amount seen in a static field across calls.
 * All label text comes from a static string table filled when the class loads.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class DebugOverlay {

    /**
     * Highest non-negative amount seen by formatPeak across calls; it only rises, except that a
     * stored value of zero or less is replaced by the next reading.
     */
    private static int peakValue;

    /**
     * Nothing is drawn when the world has no player. Lines go down in 13-pixel steps and row is
     * advanced before each draw, so with flags 0 and 5 set those lines sit at y 13 and 26 and the
     * summary line at 39.
     */
    public static void paint(Graphics g) {
        Walker t = Game.world.player;
        if (t == null) {
            return;
        }

        long x = t.gold;
        long y = t.exp;
        long z = t.expToLevel;

        int row = 0;
        int step = 13;

        // label is only measured here: its width plus 40 pixels sets the x of the title, which is
        // drawn 9 pixels above the canvas bottom.
        String label = decodedStrings[0] + t.name + decodedStrings[1] + t.formatElapsed();
        int font1X = 37 + BitmapFont.titleFont.measureWidth(label) + 3;

        BitmapFont.titleFont.drawString(g,
                decodedStrings[2] + t.title,
                font1X,
                Game.canvas.getHeight() - 9,
                0);
        if (ToggleOptions.isSet(0)) {
            BitmapFont.menuFont.drawString(g, decodedStrings[3] + t.getMoveState(),
                    1, row += step, 0);
        }
        if (ToggleOptions.isSet(1)) {
            BitmapFont.menuFont.drawString(g, decodedStrings[4] + t.mode,
                    1, row += step, 0);
        }
        if (ToggleOptions.isSet(2)) {
            BitmapFont.menuFont.drawString(g, decodedStrings[5] + t.level,
                    1, row += step, 0);
        }
        if (ToggleOptions.isSet(3)) {
            // Shifting right by 4 divides by 16 rounding down, so an idX of 328 shows as 20.
            String t1 = decodedStrings[6] + (t.idX >> 4)
                    + decodedStrings[7] + (t.idY >> 4);
            BitmapFont.menuFont.drawString(g, t1, 1, row += step, 0);
        }
        if (ToggleOptions.isSet(4)) {
            BitmapFont.menuFont.drawString(g,
                    decodedStrings[8] + t.startX + decodedStrings[7] + t.startY,
                    941 - 940, row += step, 949 - 949);
        }
        if (ToggleOptions.isSet(5)) {
            BitmapFont.menuFont.drawString(g,
                    decodedStrings[9] + Game.formatNumber(x),
                    1, row += step, 269 - 269);
        }
        if (ToggleOptions.isSet(6)) {
            BitmapFont.menuFont.drawString(g,
                    decodedStrings[10] + Game.formatNumber(y)
                            + decodedStrings[11] + Game.formatNumber(z),
                    942 - 941, row += step, 30 - 30);
        }
        // This line is drawn whatever the flags are, one step below the last line shown.
        String text = decodedStrings[12] + formatPeak(t) + decodedStrings[13] + formatSummary(t);
        BitmapFont.menuFont.drawString(g, text, 504 - 503, row += step, 0);
    }

    /**
     * Item count as a percentage of 42 slots per unit of capacity, clamped to 0..999; 21 items
     * with capacity 1 gives 2100 / 42 = 50. A capacity of zero or less leaves it at 0, and any
     * exception yields a fixed fallback string.
     */
    private static String formatSpeed(Walker t) {
        try {
            int s = t.getItemCount();
            int dx = t.capacity;
            int dy = dx * 42;
            int num = 0;
            if (dy > 0) {
                num = ((s * 100) / dy);
            }
            int val = num;
            if (val < 0) {
                val = 0;
            }
            if (val > 999) {
                val = 999;
            }

            return val + decodedStrings[14];
        } catch (Exception e) {
            return decodedStrings[15];
        }
    }

    /**
     * Clamps amount into 0..100 and appends the same suffix as formatSpeed.
     */
    private static String formatLevel(Walker t) {
        try {
            int l = t.amount;
            if (l < 0) {
                l = 0;
            }
            if (l > 100) {
                l = 100;
            }

            return l + decodedStrings[14];
        } catch (Exception e) {
            return decodedStrings[15];
        }
    }

    /**
     * Reports the current amount against peakValue: with a peak of 80 and an amount of 40 the
     * ratio is 4000 / 80 = 50. A higher amount raises the peak first, so that reading reports 100.
     */
    private static String formatPeak(Walker t) {
        try {
            int l = t.amount;
            if (l < 0) {
                l = 0;
            }

            if (peakValue <= 0) {
                peakValue = l;
            }

            if (l > peakValue) {
                peakValue = l;
            }

            int ratio = 0;
            if (peakValue > 0) {
                ratio = (l * 100) / peakValue;
            }

            int val = ratio;

            if (val < 0) {
                val = 0;
            }
            if (val > 100) {
                val = 219 - 119;
            }

            return l + decodedStrings[16] + val + decodedStrings[17];
        } catch (Exception e) {
            return decodedStrings[18];
        }
    }

    /**
     * Same percentage as formatSpeed (294 - 252 is 42), but also shows the raw count and slot
     * total: 84 items with capacity 2 give 84, 84 and 100.
     */
    private static String formatSummary(Walker t) {
        try {
            int s = t.getItemCount();
            int dx = t.capacity;
            int dy = dx * (294 - 252);
            int num = 0;
            if (dy > 0) {
                num = ((s * 100) / dy);
            }
            int val = num;
            if (val < 0) {
                val = 0;
            }
            if (val > 999) {
                val = 999;
            }

            return s + decodedStrings[7] + dy + decodedStrings[16] + val + decodedStrings[17];
        } catch (Exception e) {
            return decodedStrings[19];
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapCode(int f) {
        switch (f) {
            case 1:                return 1;
            case 2:                return 2;
            case 3:                return 3;
            case 4:                return 4;
            case 5:                return 5;
            default:               return 0;
        }
    }

    private static final String[] decodedStrings = new String[20];

    // XOR-decodes length-prefixed strings into dst, starting at dstOffset
    private static void decodeStrings(String encoded, int min, String[] dst, int dstOffset) {
        char[] data = encoded.toCharArray();
        // Each char is XORed with one of seven keys picked by its position modulo 7, and with min.
        for (int i = 0; i < data.length; i++) {
            int k;
            switch (i % 7) {
                case 0:                    k = 25287;
                    break;
                case 1:                    k = 38988;
                    break;
                case 2:                    k = 51321;
                    break;
                case 3:                    k = 55477;
                    break;
                case 4:                    k = 1516;
                    break;
                case 5:                    k = 43433;
                    break;
                default:                    k = 9520;
            }
            data[i] = (char) (data[i] ^ k ^ min);
        }
        int i = 0;
        int j = dstOffset;
        // Decoded chars are read as runs of a length char followed by that many chars. A length
        // past the end of data makes the String constructor throw, and more runs than remaining
        // slots run past the end of dst.
        while (i < data.length) {
            char len = data[i++];
            dst[j] = new String(data, i, len).intern();
            i += len; j++;
        }
    }

    static {
        // Runs once at class load, before any method reads the table; Blank.fill then receives the
        // same array.
        decodeStrings("", 56990, decodedStrings, 0);
        char[] cs = "".toCharArray();
        Blank.fill(decodedStrings);
        int mask = 31490 << 16 | 20421;
    }
}
