package dorrara;

import javax.microedition.lcdui.Graphics;

public final class CountdownLabel {
    /**
     * Mode 0 shows static text and mode 1 a live countdown. Other values draw nothing beside a
     * sprite; with itemId -1 they draw as static text.
     */
    private byte mode;
    public short itemId;
    public short iconId;
    /**
     * For mode 1 this is an absolute time in milliseconds; for mode 0 it is the raw constructor
     * argument, which draw does not use.
     */
    private long expireTime;
    public String text;
    public boolean expired;
    private static final String[] decodedStrings;
    
    static {
        // The size expression evaluates to 3; draw and formatTime read indexes 0, 1 and 2.
        decodedStrings = new String[(1400 - 402 ^ 0xb3) - (960 - 517) ^ 1281 - 872];
        // Decoding starts at slot 0, then Blank.fill runs over the same array.
        decryptStrings("", (58557 - 90 ^ 8) - (1147 - 462 ^ 0x16b), CountdownLabel.decodedStrings, 455 - 381 - (1053 - 979));
        Blank.fill(decodedStrings);
        int length = (18184 - 362 ^ 4) << (0x27c ^ 0x26c) | 12212 - 48;
    }

    public CountdownLabel(final short iconId, final short itemId, final long n, final String text, final byte mode) {
        // Seconds from now become an absolute millisecond deadline, e.g. n = 30 at time T gives T
        // + 30000; mode 0 then overwrites it with n unchanged.
        this.expireTime = System.currentTimeMillis() + n * 1000L;
        this.text = text;
        this.iconId = iconId;
        this.itemId = itemId;
        if ((this.mode = mode) == 0) {
            this.expireTime = n;
        }
    }

    public final void draw(final Graphics graphics, final int n, final int n2) {
        // -286 XOR 285 is -1, so itemId -1 selects the text-only layout with no sprite lookup.
        if (this.itemId == (-167 - 119 ^ 0x11d)) {
            if (this.mode != (0x27d ^ 0x27c)) {
                // The text is drawn twice, first in the small font offset one pixel right and
                // down, then in the header font at (n, n2), both with anchor 1.
                BitmapFont.smallFont.drawString(graphics, this.text, n + (68 - 67), n2 + (544 - 120 ^ 0x1a9), 0x24e ^ 0x24f);
                BitmapFont.headerFont.drawString(graphics, this.text, n, n2, 996 - 995);
                return;
            }
            final int n3;
            // Whole seconds left; when this is zero or negative, nothing at all is drawn in this
            // branch.
            if ((n3 = (int)((this.expireTime - System.currentTimeMillis()) / 1000L)) > 0) {
                // Small font at (n - 5, n2 + 1) and header font at (n - 4, n2), each showing the
                // text, table entry 0 and the formatted time.
                BitmapFont.smallFont.drawString(graphics, new StringBuffer(String.valueOf(this.text)).append(CountdownLabel.decodedStrings[1127 - 809 ^ (0x23b ^ 0x305)]).append(formatTime(n3)).toString(), n - (0x206 ^ 0x203), n2 + (580 - 470 ^ 0x6f), 0x122 ^ 0x123);
                BitmapFont.headerFont.drawString(graphics, new StringBuffer(String.valueOf(this.text)).append(CountdownLabel.decodedStrings[(1102 - 276 ^ 0x11c) - (1324 - 321 ^ 0x1cd)]).append(formatTime(n3)).toString(), n - (804 - 800), n2, 652 - 651);
                return;
            }
        }
        else {
            final ImageCell sprite;
            // Nothing is drawn when the sprite or its image is missing.
            if ((sprite = SpriteManager.getSprite(this.itemId)) != null && sprite.image != null) {
                if (this.mode == 0) {
                    // The width of text plus entry 0 sets the left edge: the image goes at x = n -
                    // width - 2 * imageWidth. For example, n 100, width 30 and an image 10 wide
                    // give x 50, with the text at 60. Vertically the image sits at n2 plus a
                    // quarter of its height.
                    final int measureWidth = BitmapFont.smallFont.measureWidth(new StringBuffer(String.valueOf(this.text)).append(CountdownLabel.decodedStrings[654 - 151 ^ (624 - 464 ^ 0x157)]).toString());
                    graphics.drawImage(sprite.image, n - measureWidth - (sprite.image.getWidth() << (0x1bd ^ 0x1bc)), n2 + sprite.image.getHeight() / (0x85 ^ 0x81), 0x138 ^ 0x138);
                    // The text starts one image width right of the image, with the small font one
                    // pixel right and down of the header font.
                    BitmapFont.smallFont.drawString(graphics, this.text, n - measureWidth - (sprite.image.getWidth() << (0x274 ^ 0x275)) + (184 - 183) + sprite.image.getWidth(), n2 + (0x2ea ^ 0x2eb) + sprite.image.getHeight() / (0x1e5 ^ 0x1e1), 676 - 292 ^ 0x180);
                    BitmapFont.headerFont.drawString(graphics, this.text, n - measureWidth - (sprite.image.getWidth() << (464 - 148 ^ 0x13d)) + sprite.image.getWidth(), n2 + sprite.image.getHeight() / (0x2e3 ^ 0x2e7), 69 - 69);
                    return;
                }
                if (this.mode == (854 - 401 ^ 0x1c4)) {
                    // Unlike the text-only branch, this one does not check for positive seconds,
                    // so an elapsed deadline formats a zero or negative count.
                    final int n4 = (int)((this.expireTime - System.currentTimeMillis()) / 1000L);
                    // The width is measured from the formatted time plus entry 1, while the drawn
                    // string is entry 0 plus the time.
                    final int measureWidth2 = BitmapFont.smallFont.measureWidth(new StringBuffer(String.valueOf(formatTime(n4))).append(CountdownLabel.decodedStrings[(0xe9 ^ 0x11f) - (650 - 554) ^ 467 - 60]).toString());
                    graphics.drawImage(sprite.image, n - measureWidth2 - (sprite.image.getWidth() << 255 - 254), n2 + sprite.image.getHeight() / (595 - 591), 885 - 885);
                    BitmapFont.smallFont.drawString(graphics, new StringBuffer(CountdownLabel.decodedStrings[(422 - 16 ^ 0x120) - (740 - 498 ^ 0x44)]).append(formatTime(n4)).toString(), n - measureWidth2 - (sprite.image.getWidth() << (434 - 364 ^ 0x47)) + (742 - 741) + sprite.image.getWidth(), n2 + (0x6a ^ 0x6b) + sprite.image.getHeight() / (58 - 54), 806 - 806);
                    BitmapFont.headerFont.drawString(graphics, new StringBuffer(CountdownLabel.decodedStrings[(0x257 ^ 0x10a) - (1309 - 448)]).append(formatTime(n4)).toString(), n - measureWidth2 - (sprite.image.getWidth() << (119 - 19 ^ 0x65)) + sprite.image.getWidth(), n2 + sprite.image.getHeight() / (0x18b ^ 0x18f), 639 - 257 ^ 0x17e);
                }
            }
        }
    }
    
    /**
     * Resets the deadline to n seconds from now, e.g. 10 gives now + 10000 ms; expired is not
     * cleared here.
     */
    public final void restartTimer(long n) {
        n = System.currentTimeMillis() + 1000L * n;
        this.expireTime = n;
    }
    
    public final void updateExpired() {
        // Only mode 1 can expire. The check passes once the current time reaches the deadline, and
        // expired then stays true because nothing here sets it back.
        if (this.mode == (0x23c ^ 0x23d) && System.currentTimeMillis() - this.expireTime >= 0L) {
            this.expired = ((725 - 415 ^ 0x137) != 0x0);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds using 60 as the divisor, then shows only the
     * two leading units joined by entry 1. For example, 3725 gives "1" + entry 1 + "2", 125 gives
     * "2" + entry 1 + "5", and 42 gives "42".
     */
    private static String formatTime(final int n) {
        final int n2 = n % (0x129 ^ 0x115);
        final int n3;
        final int n4 = (n3 = n / (461 - 401)) % (206 - 146);
        final int n5;
        if ((n5 = n3 / (875 - 815)) > 0) {
            return new StringBuffer(String.valueOf(n5)).append(CountdownLabel.decodedStrings[1304 - 560 - (0x3ac ^ 0x354) ^ (0x18f ^ 0x7e)]).append(n4).toString();
        }
        if (n4 > 0) {
            return new StringBuffer(String.valueOf(n4)).append(CountdownLabel.decodedStrings[(502 - 147 ^ 0x1dd) - (783 - 434 ^ 0x136) ^ (0x33a ^ 0x368)]).append(n2).toString();
        }
        // Reached for inputs from -59 to -1, which get entry 2 as a prefix. For -120 the seconds
        // and minutes remainders are 0 and -2, so the plain "0" is returned.
        if (n2 < 0) {
            return new StringBuffer(CountdownLabel.decodedStrings[927 - 81 ^ 0x7b ^ (687 - 41 ^ 0x1b1)]).append(n2).toString();
        }
        return new StringBuffer(String.valueOf(n2)).toString();
    }
    
    /**
     * Returns n for 1 through 5 and 0 otherwise, since every case expression evaluates to its own
     * case number.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 946 - 945;
            }
            case 2: {
                return 438 - 257 ^ 0xb7;
            }
            case 3: {
                return 0x1e9 ^ 0x1ea;
            }
            case 4: {
                return 142 - 138;
            }
            case 5: {
                return 0xfd ^ 0xf8;
            }
            default: {
                return 796 - 796;
            }
        }
    }

    // XOR-decodes a packed block of length-prefixed strings into the array
    private static void decryptStrings(final String s, final int n, final String[] array, final int n2) {
        // Works on a char copy so the XOR can be applied in place.
        final char[] charArray = s.toCharArray();
        for (int i = 558 - 558; i < charArray.length; ++i) {
            int n3 = 0;
            Label_0080: {
                // The modulus evaluates to 7, so the key cycles over seven positional values:
                // cases 0 to 5 plus the default for position 6.
                switch (i % (423 - 162 ^ 0x102)) {
                    case 0: {
                        n3 = (0x341 ^ 0x245e);
                        break Label_0080;
                    }
                    case 1: {
                        n3 = (0x1c0 ^ 0x18c);
                        break Label_0080;
                    }
                    case 2: {
                        n3 = (0x309 ^ 0x42e3);
                        break Label_0080;
                    }
                    case 3: {
                        n3 = (65375 - 750);
                        break Label_0080;
                    }
                    case 4: {
                        n3 = (9563 - 692);
                        break Label_0080;
                    }
                    case 5: {
                        n3 = (57618 - 410 ^ 0x92);
                        break Label_0080;
                    }
                    default: {
                        n3 = (29104 - 149 ^ 0xaa);
                        break Label_0080;
                    }
                }
            }
            // Each key is combined with the caller's n before the XOR, and the cast keeps only the
            // low 16 bits.
            charArray[i] ^= (char)(n ^ n3);
        }
        int n4 = 720 - 720;
        int n5 = n2;
        // Each decoded char is a length, and the next that many chars become one interned string.
        // For example, a length of 3 at index 0 takes chars 1 to 3 and moves the cursor to 4. A
        // length running past the end makes the String constructor throw, as does writing past the
        // array's end.
        while (n4 < charArray.length) {
            final char c = charArray[n4];
            ++n4;
            array[n5] = new String(charArray, n4, c).intern();
            n4 += c;
            ++n5;
        }
    }
}
