/*
 * Draws a 60-pixel timed progress bar toward a fixed end time, with a shadowed label above it and
 * a percentage below. `update` recomputes the percentage and sets `finished` once the end time is
 * reached, and `paint` recomputes the fill width from the clock on each draw. The total duration
 * is measured once, in the constructor, and both calculations scale the remaining time against it.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar
{

    private String label;
    private long endTime;
    private int totalMillis;
    public boolean finished;
    private int barWidth;
    private int percent;

    public ProgressBar(long endTime, String label)
    {
        this.label = "";
        this.label = label;
        this.endTime = endTime;
        barWidth = 60;
        // The span from construction to `endTime` is the 100% reference for both the fill and the
        // percentage.
        totalMillis = (int)(this.endTime - System.currentTimeMillis());
    }

    public final void paint(Graphics g, int x, int y)
    {
        int zero = 0;
        // The fill grows as time runs out: with 10000 ms total and 2500 ms left, it is 60 -
        // 2500*60/10000 = 45 pixels.
        int fillWidth = (int)(60L - (endTime - System.currentTimeMillis()) * barWidth / totalMillis);
        // The frame is a 62x9 region drawn at (x, y), and the 7-pixel-high fill sits one pixel
        // lower inside it.
        g.drawRegion(GameCanvas2.images[1], zero, 9, 62, 9, zero, x, y, zero);
        g.drawRegion(GameCanvas2.images[0], zero, 7, fillWidth, 7, zero, x, y + 1, zero);
        // The label is drawn first in the small font, one pixel right and down, then in the header
        // font on top, to give it a shadow; both are centred on x + 30.
        BitmapFont.smallFont.drawString(g, label, x + barWidth / 2 + 1, (y - 10) + 1 - 3, 2);
        BitmapFont.headerFont.drawString(g, label, x + barWidth / 2, y - 10 - 3, 2);
        BitmapFont.headerFont.drawString(g, new StringBuffer().append(percent).append(strings[0]).toString(), x + barWidth / 2, y, 2);
    }

    public final void update()
    {
        // With 10000 ms total and 2500 ms left, this gives 100 - 250000/10000 = 75 percent.
        percent = (int)((long)100 - ((100L * (endTime - System.currentTimeMillis())) / (long)totalMillis));
        // `finished` is only ever set, never cleared, so a bar stays finished once its end time
        // passes.
        if(endTime - System.currentTimeMillis() <= (long)0)
            finished = true;
    }

    private static final String[] strings = new String[1];

    /**
     * Returns 1 to 5 unchanged and maps anything else to 0.
     */
    private static int mapIndex(int index)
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
            // The seven factors cycle by char position, so each one masks every seventh char.
            switch (i % 7) {
                case 0:
                    factor = 62444;
                    break;
                case 1:
                    factor = 63057;
                    break;
                case 2:
                    factor = 25041;
                    break;
                case 3:
                    factor = 53660;
                    break;
                case 4:
                    factor = 3164;
                    break;
                case 5:
                    factor = 59740;
                    break;
                default:
                    factor = 42659;
                    break;
            }
            data[i] ^= (char)(key ^ factor);
        }
        // each entry is a length char followed by that many chars
        for (int pos = 0, regIdx = startIndex; pos < data.length; regIdx++)
        {
            // The char before each entry gives its length, and that many chars are then copied out
            // and interned.
            int len = data[pos++];
            registry[regIdx] = new String(data, pos, len).intern();
            pos += len;
        }
    }
    
    static
    {
        // This decodes into slot 0 of `strings`, which `paint` appends after the percentage.
        String _s = "";
        decodeStrings(_s, 24913, strings, 0);
        Blank.fill(strings);
        int i = 18303 << 16 | 26870;
    }
    

}
