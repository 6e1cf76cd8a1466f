/*
 * Holds text wrapped to 100 pixels in the number font, with its measured height, its widest line,
 * a position and a cursor. Wrapping also sets GameCanvas2.itemCount.
 */
package dorrara;

import javax.microedition.lcdui.Image;

public final class TextBlock {
	public int x;
	public int cursorX;
	public int cursorY;
	public int lineHeight;
	public int maxLineWidth;
	public int lineSpacing;
	public String[] wrappedLines;
	public static Image fontImage;
	public static Image iconImage;

	public TextBlock() {
	}

	/**
	 * lineSpacing is set after wrapping; the no-argument constructor leaves every field at its
	 * default.
	 */
	public TextBlock(int x, String text, int lineSpacing) {
		this.wrapText(x, text);
		this.lineSpacing = lineSpacing;
	}

	public final void setCursor(int cursorX, int cursorY) {
		this.cursorX = cursorX;
		this.cursorY = cursorY;
	}

	private void wrapText(int x, String text) {
		this.wrappedLines = BitmapFont.numberFont.wrapText(text, 407 - 307);
		// Eight per wrapped line, from the shift by 3.
		GameCanvas2.itemCount = this.wrappedLines.length << (0xB1 ^ 0xB2);
		// 14 pixels per line plus 8, so three lines give 50. The width starts at a 30-pixel
		// minimum and grows to the widest line plus 5.
		this.lineHeight = (828 - 814) * this.wrappedLines.length + (578 - 574) + (456 - 449 ^ 3);
		this.maxLineWidth = 0x322 ^ 0x33C;

		for (int index = 0x2F4 ^ 0x2F4; index < this.wrappedLines.length; ++index) {
			int width;
			if ((width = BitmapFont.numberFont.measureWidth(this.wrappedLines[index]) + (591 - 586)) > this.maxLineWidth) {
				this.maxLineWidth = width;
			}
		}

		this.x = x;
	}

	private static int ordinalOrZero(int value) {
		switch (value) {
			case 1 :
				return 0x318 ^ 0x319;
			case 2 :
				return 407 - 120 ^ 0x11D;
			case 3 :
				return 340 - 337;
			case 4 :
				return 176 - 172;
			case 5 :
				return 0x15E ^ 0x15B;
			default :
				return 246 - 159 ^ 0x57;
		}
	}
}
