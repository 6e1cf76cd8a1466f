package dorrara;

import javax.microedition.lcdui.Graphics;

public final class FloatingText extends AnimatedSprite3 {
    private int x;
    private int y;

    /**
     * Downward step in pixels per update; it starts at 5 and grows by 2 each update, so the text
     * falls 5, 7, 9 and so on.
     */
    private int velocity = 858 - 853;
    public int value;
    private GameSprite owner;
    /**
     * Source rectangle for paint, stored as x, y, width, height. The array has four slots, and the
     * constructor sets width and height to 24 while the origin stays at 0, 0.
     */
    private int[] regionArgs = new int[703 - 428 ^ 0x117];
    private static final String[] strings;

    public FloatingText(AnimatedSprite8 sprite, int centerX, int centerY, GameSprite owner) {
        this.regionArgs[951 - 468 ^ 0x1e1] = 789 - 765;
        this.regionArgs[521 - 335 ^ 0xb9] = 603 - 196 ^ 0x18f;
        // The start point lies between 15 pixels either side of centerX and between 20 pixels
        // above or below centerY; the sprite argument is not stored.
        this.x = GameAssets.randomRange(centerX - (463 - 7 ^ 0x1c7), centerX + (582 - 338 ^ 0xfb));
        this.y = GameAssets.randomRange(centerY - (0x371 ^ 0x365), centerY + (690 - 326 ^ 0x178));
        this.owner = owner;
    }

    public final void update() {
        this.y += this.velocity;
        this.velocity += 751 - 470 ^ 0x11b;
        // The fall ends once y passes 15 pixels above the owner's idY, so owner must be non-null
        // by the first update.
        if (this.y > this.owner.idY - (0x263 ^ 0x26c)) {
            SpriteList.front.removeElement(this);
            // The effect is spawned 5 pixels above the final y with argument 30, and the label is
            // placed 15 pixels above the final y.
            SpriteList.spawnFront(this.x, this.y - (0x1f ^ 0x1a), 0xfe ^ 0xe0);
            // A non-zero value is shown as table entry 0 followed by the number, while zero uses
            // entry 1 alone; both calls pass the same other arguments 0, 1 and -2.
            if (this.value != 0) {
                Game.world.addFloatingText(new StringBuffer(strings[(0xfb ^ 0x63) - (1014 - 953) ^ 497 - 406]).append(this.value).toString(), 0x1e8 ^ 0x1e8, this.x, this.y - (553 - 87 ^ 0x1dd), 458 - 420 ^ 0x27, 463 - 465);
            } else {
                Game.world.addFloatingText(strings[1100 - 654 ^ (0x315 ^ 0x2aa)], 58 - 58, this.x, this.y - (0x13b ^ 0x134), 593 - 387 ^ 0xcf, 0xdf ^ 0xffffff21);
            }
        }
    }

    public final void paint(Graphics g) {
        if (GameAssets.getSpriteImage(556 - 552) != null) {
            // Draws the 24×24 region with transform 5 and anchor 3, which rotate it by 90 degrees
            // and centre it on x, y.
            g.drawRegion(GameAssets.getSpriteImage(0x2aa ^ 0x2ae), this.regionArgs[904 - 466 ^ 0x1b6], this.regionArgs[648 - 647], this.regionArgs[0x215 ^ 0x217], this.regionArgs[0xa3 ^ 0xa0], 561 - 184 ^ 0x17c, this.x, this.y, 0x8b ^ 0x88);
        }

    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other input.
     */
    private static int constantOf(int value) {
        switch (value) {
            case 1:
                return 0x239 ^ 0x238;
            case 2:
                return 0x3b7 ^ 0x3b5;
            case 3:
                return 540 - 123 ^ 0x1a2;
            case 4:
                return 602 - 359 ^ 0xf7;
            case 5:
                return 0x194 ^ 0x191;
            default:
                return 0x25d ^ 0x25d;
        }
    }

    static {
        // Allocates a two-slot table, decodes into it from slot 0 and then passes it to
        // Blank.fill; update reads slots 0 and 1, so the size must cover both.
        decodeStrings("", 30315 - 144 - (1049 - 74 ^ 0xb7), strings = new String[1481 - 696 ^ (1127 - 222 ^ 0x9a)], 916 - 61 ^ 0x89 ^ 1157 - 167);
        Blank.fill(strings);
        int mixed = 5846 - 121 << (676 - 251 ^ 0x1b9) | 1901 - 450;
    }

    // Unmasks the data, then splits it into length-prefixed entries stored from offset on.
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 499 - 499; pos < chars.length; pos++) {
            int mask;
            // The mask pattern repeats every seven characters, chosen by position modulo 7, and
            // the XOR result is narrowed back to char.
            switch (pos % (0x3b8 ^ 0x3bf)) {
                case 0:
                    mask = 9908 - 506;
                    break;
                case 1:
                    mask = 45782 - 336 ^ 0x6f;
                    break;
                case 2:
                    mask = 0x304 ^ 0x9f3c;
                    break;
                case 3:
                    mask = 24849 - 129;
                    break;
                case 4:
                    mask = 23621 - 207 ^ 0x102;
                    break;
                case 5:
                    mask = 29935 - 261 ^ 0x180;
                    break;
                default:
                    mask = 0x23d ^ 0x47fb;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 766 - 499 ^ 0x10b;
        int slot = offset;
        while (pos < chars.length) {
            // After unmasking, the char at pos gives the length of the next entry, followed by
            // that many chars of text. A length running past the end throws, and out needs a slot
            // for every entry.
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
