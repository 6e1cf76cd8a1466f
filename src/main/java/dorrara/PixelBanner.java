/*
 * Draws a centred block-letter banner using a 5-column, 7-row bitmap font. The text is rebuilt
 * from XORed bytes and must match a stored hash and length, otherwise drawBanner draws nothing.
 * drawBanner fits a scale to the screen width and draws a black shadow, then a white highlight
 * when the scale is above 2, then letters coloured from a palette that rotates over time. Palette
 * entries are stored XORed with 0x5A5A5A, and any exception during drawing is swallowed.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class PixelBanner {
    private static final int expectedHash = 78315268;
    
    /**
     * Each byte is XORed with 0x5A by buildText to give one char of the banner text.
     */
    private static final byte[] textBytes = buildBytes();
    private static final int[] palette = {
        0xA5695A, 0xA5F05A, 0xA5A55A, 0x5A961E,
        0x5AE187, 0x693CA5, 0xF01E87, 0xA569C3
    };

    private PixelBanner() {
    }

    private static byte[] buildBytes() {
        return new byte[] { 20, 29, 15, 30, 31, 116, 14, 21, 10 };
    }

    /**
     * A new String is built on every call, and drawBanner calls this twice per frame.
     */
    private static String buildText() {
        char[] chars = new char[textBytes.length];
        for (int i = 0; i < textBytes.length; i++) {
            chars[i] = (char) ((textBytes[i] & 0x1FF) ^ 0x5A);
        }
        return new String(chars);
    }

    // The banner is only drawn while the decoded text is unchanged.
    private static boolean verifyText() {
        try {
            String text = buildText();
            // Any edit to textBytes is almost certain to change String.hashCode, which makes
            // verifyText return false.
            int hash = text.hashCode();
            if (hash != expectedHash) {
                return false;
            }
            return text.length() == 9;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The XOR undoes the stored masking per channel; for example, a stored channel of 0x5A becomes
     * 0x00.
     */
    private static int paletteColor(int index) {
        int raw = palette[index];
        return raw ^ 0x5A5A5A;
    }

    public static void drawBanner(Graphics g) {
        try {
            if (!verifyText()) {
                return;
            }
            String text = buildText();
            // The width falls back from screenWidth to twice centerX, then to 240.
            int width = Game.screenWidth > 0 ? Game.screenWidth : Game.centerX * 2;
            if (width <= 0) {
                width = 240;
            }
            int scale = 3;
            int totalUnits = measureText(text);
            int maxWidth = width - 8;
            // For example, nine letters with no space measure 53 units, 159 pixels at scale 3; on
            // a 160-pixel screen maxWidth is 152, so the scale drops to 152 / 53 = 2.
            if (totalUnits * scale > maxWidth) {
                scale = maxWidth / totalUnits;
            }
            // The floor of 2 can make the banner wider than the screen, which the startX clamp
            // only partly offsets.
            if (scale < 2) {
                scale = 2;
            }
            int bannerWidth = totalUnits * scale;
            int startX = Game.centerX - (bannerWidth / 2);
            if (startX < 2) {
                startX = 2;
            }
            int startY = Game.centerY - 90;
            if (startY < 8) {
                startY = 8;
            }

            // The shadow is drawn first so the coloured pass at (startX, startY) covers most of
            // it.
            drawText(g, text, startX + 1, startY + 1, scale, 0x000000);
            if (scale > 2) {
                drawText(g, text, startX - 1, startY - 1, scale, 0xFFFFFF);
            }
            // The colour shift advances every 150 ms and wraps at the palette size of 8.
            drawColoredText(g, text, startX, startY, scale, (int) ((System.currentTimeMillis() / 150L) % palette.length));
        } catch (Exception e) {
        }
    }

    /**
     * Each glyph takes 6 units (5 columns plus a gap) and a space takes 3; the trailing gap is
     * dropped, so an empty string measures 0.
     */
    private static int measureText(String text) {
        int units = 0;
        for (int i = 0; i < text.length(); i++) {
            units += text.charAt(i) == ' ' ? 3 : 6;
        }
        if (units > 0) {
            units -= 1;
        }
        return units;
    }

    private static void drawText(Graphics g, String text, int x, int y, int scale, int color) {
        g.setColor(color);
        int cursor = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                cursor += 3 * scale;
                continue;
            }
            drawGlyph(g, c, cursor, y, scale);
            cursor += 6 * scale;
        }
    }

    private static void drawColoredText(Graphics g, String text, int x, int y, int scale, int shift) {
        int cursor = x;
        int colorIndex = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') {
                cursor += 3 * scale;
                continue;
            }
            // colorIndex only advances on glyphs, so spaces use no palette slot.
            int idx = (colorIndex + shift) % palette.length;
            g.setColor(paletteColor(idx));
            drawGlyph(g, c, cursor, y, scale);
            cursor += 6 * scale;
            colorIndex++;
        }
    }

    private static void drawGlyph(Graphics g, char c, int x, int y, int scale) {
        byte[] rows = glyphRows(c);
        for (int r = 0; r < rows.length; r++) {
            // Only the low 5 bits are used; bit 4 is the leftmost column, and each set bit fills
            // one square of scale by scale pixels.
            int row = rows[r] & 0x1F;
            for (int col = 0; col < 5; col++) {
                int mask = 1 << (4 - col);
                if ((row & mask) != 0) {
                    g.fillRect(x + col * scale, y + r * scale, scale, scale);
                }
            }
        }
    }

    /**
     * Every pattern has 7 rows, and any char without its own case falls back to the default
     * pattern.
     */
    private static byte[] glyphRows(char c) {
        switch (c) {
            case 'N': return new byte[] { 17, 25, 21, 19, 17, 17, 17 };
            case 'T': return new byte[] { 31, 4, 4, 4, 4, 4, 4 };
            case 'G': return new byte[] { 14, 17, 16, 23, 17, 17, 14 };
            case 'D': return new byte[] { 30, 17, 17, 17, 17, 17, 30 };
            case 'O': return new byte[] { 14, 17, 17, 17, 17, 17, 14 };
            case 'E': return new byte[] { 31, 16, 16, 30, 16, 16, 31 };
            case 'U': return new byte[] { 17, 17, 17, 17, 17, 17, 14 };
            case 'P': return new byte[] { 30, 17, 17, 30, 16, 16, 16 };
            case '.': return new byte[] { 0, 0, 0, 0, 0, 4, 4 };
            default: return new byte[] { 14, 17, 1, 2, 4, 0, 4 };
        }
    }

    /**
     * Returns 1 to 5 unchanged and maps every other value to 0.
     */
    private static int mapIndex(int i) {
        switch (i) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }
}
