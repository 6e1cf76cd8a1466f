package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A text font of one colour plus the static registry of the game's fonts. No glyph image ships,
// so the text is drawn with the device font (javax.microedition.lcdui.Font) in the font's colour.
// Anchors: 0 = x is the left edge, 1 = x is the right edge, 2 = x is the centre; y is the top.
public final class BitmapFont {
    public static BitmapFont[] fonts;
    public static BitmapFont[] smallFonts;
    public static BitmapFont[] altFonts;
    public static BitmapFont[] variantFonts;
    public static BitmapFont titleFont;
    public static BitmapFont headerFont;
    public static BitmapFont smallFont;
    public static BitmapFont menuFont;
    public static BitmapFont hudFont;
    public static BitmapFont bodyFont;
    public static BitmapFont numberFont;
    public static BitmapFont digitFont;
    public static BitmapFont defaultFont;

    private final Font font;
    private final int color;

    public BitmapFont(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    // Builds the registry: altFonts by item grade (white, green, blue, purple, orange), variantFonts
    // for numbers (white, red, green, white), the shadow font (smallFont, black) drawn one pixel
    // off under headerFont (white), titles in yellow.
    public static void loadFonts() {
        Font plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        fonts = new BitmapFont[] { new BitmapFont(plain, 0xFFFFFF), new BitmapFont(plain, 0xFFFF00) };
        smallFonts = new BitmapFont[] { new BitmapFont(plain, 0x000000), new BitmapFont(plain, 0xFFFFFF) };
        altFonts = new BitmapFont[] { new BitmapFont(plain, 0xFFFFFF), new BitmapFont(plain, 0x00FF00),
                new BitmapFont(plain, 0x00A0FF), new BitmapFont(plain, 0xC060FF), new BitmapFont(plain, 0xFF9900) };
        variantFonts = new BitmapFont[] { new BitmapFont(plain, 0xFFFFFF), new BitmapFont(plain, 0xFF3030),
                new BitmapFont(plain, 0x00FF00), new BitmapFont(plain, 0xFFFFFF) };
        titleFont = new BitmapFont(bold, 0xFFFF00);
        headerFont = new BitmapFont(plain, 0xFFFFFF);
        smallFont = new BitmapFont(plain, 0x000000);
        menuFont = new BitmapFont(bold, 0xFFFFFF);
        hudFont = new BitmapFont(bold, 0xFFFFFF);
        bodyFont = new BitmapFont(plain, 0xFFFFFF);
        numberFont = new BitmapFont(plain, 0xFFFFFF);
        digitFont = new BitmapFont(plain, 0xFFFFFF);
        defaultFont = new BitmapFont(plain, 0xFFFFFF);
    }

    static {
        loadFonts();
    }

    public int getRowHeight() {
        return this.font.getHeight();
    }

    public int measureWidth(String text) {
        return this.font.stringWidth(text);
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (anchor == 1) {
            x -= this.font.stringWidth(text);
        } else if (anchor == 2) {
            x -= this.font.stringWidth(text) / 2;
        }
        Font oldFont = g.getFont();
        int oldColor = g.getColor();
        g.setFont(this.font);
        g.setColor(this.color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    // Breaks text into lines no wider than maxWidth: at '\n', else at the last space of the line,
    // else (a word longer than the line) between characters. Always at least one line.
    public String[] wrapText(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        int lastSpace = -1;
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lastSpace = -1;
            } else {
                if (c == ' ') {
                    lastSpace = i;
                }
                if (i > start && this.font.substringWidth(text, start, i + 1 - start) > maxWidth) {
                    if (lastSpace > start) {
                        lines.addElement(text.substring(start, lastSpace));
                        start = lastSpace + 1;
                    } else {
                        lines.addElement(text.substring(start, i));
                        start = i;
                    }
                    lastSpace = -1;
                    i = start;
                    continue;
                }
            }
            i++;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
