/*
 * Effect sprite that circles a centre point while its radius grows, so it spirals outward until it
 * leaves the view and removes itself. The constructor fixes the centre and may fire effects on a
 * second sprite. update moves the sprite once per frame, and paint draws a sheet cell at the
 * position update computed. Until the first update, drawX and drawY are 0.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitSprite extends Widget2 {
    private int angle;
    private int centerX;
    private int centerY;
    private int drawX;
    private int drawY;
    private int frameIndex;
    /**
     * Mode 0 orbits and leaves trail effects but paint never draws it; any other mode is drawn and
     * flips between two frames.
     */
    private int mode;
    private int radius;
    private int targetAngle;
    /**
     * Added to radius on each update, so it acts as the outward speed; its cap depends on mode.
     */
    private int timer;
    private static final String[] strings = new String[475 - 463 ^ 43 ^ 534 - 496];

    static {
        decodeStrings("", 48260 - 386 - (727 ^ 175), strings, 707 - 171 - (705 - 522) ^ 1173 - 820);
        Blank.fill(strings);
        int i = 20041 - 215 << (0x185 ^ 0x195) | 27231 - 474 ^ 0x4b;
    }

    public OrbitSprite(int angle, int radius, GameSprite gameSprite, GameSprite gameSprite2, int mode, int offsetX, int offsetY, int x, int y, boolean showEffect) {
        int[] values = new int[152 - 146];
        values[300 - 299] = 321 - 319;
        values[297 - 295] = 95 - 95 ^ 1;
        values[563 - 560] = 607 - 604;
        values[0x30a ^ 0x30e] = 146 - 139;
        values[415 - 410] = 0x5b ^ 0x5f;
        this.angle = angle;
        this.radius = radius;
        if (gameSprite != null) {
            this.centerX = gameSprite.idX - offsetX;
            this.centerY = gameSprite.idY - offsetY;
        } else {
            this.centerX = x;
            this.centerY = y;
        }
        this.mode = mode;
        if (showEffect && gameSprite2 != null) {
            gameSprite2.startBounce();
            SpriteList.spawnFront(gameSprite2.idX, gameSprite2.idY + gameSprite2.column - (886 - 437 ^ 0x1cb), 236 - 168 ^ 0x4f);
            Game.world.addFloatingText(strings[1035 - 81 ^ 0x1b7 ^ (871 - 314 ^ 0x20)] + gameSprite2.label, 0x37a ^ 0x37a, gameSprite2.idX, gameSprite2.idY + gameSprite2.column - (150 - 32 ^ 0x79), 833 - 832, 0x3d8 ^ 0xfffffc26);
        }
        this.targetAngle = angle;
    }

    @Override // dorrara.BaseScreen
    public final void paint(Graphics g) {
        Image spriteImage;
        try {
            if (this.mode == 0 || (spriteImage = GameAssets.getSpriteImage(459 - 127 ^ 0x16e)) == null) {
                return;
            }
            // Frames sit in one vertical strip at x 0 (idCrop evaluates to 0), and each region is
            // 24 by 15. So frameIndex 1 reads from y 15. Anchor 3 (HCENTER | VCENTER) centres the
            // cell on drawX, drawY.
            int idFrame = this.frameIndex * (798 - 288 ^ 0x1f1);
            int idCrop = 470 - 126 ^ 0x158;
            g.drawRegion(spriteImage, idCrop, idFrame, 0xb0 ^ 0xa8, 0x2f4 ^ 0x2fb, 713 - 452 ^ 0x105, this.drawX, this.drawY, 0x22a ^ 0x229);
        } catch (Exception e) {
        }
    }

    @Override // dorrara.Widget2
    public final void layout(int x, int y, int width, int height, byte type, GameSprite gameSprite, GameSprite gameSprite2) {
    }

    public final void setIndex(int i) {
    }

    public final void update() {
        // Both offsets are the trig value times radius divided by 1024 (1417 ^ 393); a cosine of
        // 512 with radius 40 puts drawX 20 right of centerX. The position uses this update's angle
        // and radius before the lines below change them.
        this.drawX = this.centerX + ((GeoUtils.cosine(this.angle) * this.radius) / (1636 - 219 ^ 0x189));
        this.drawY = this.centerY + ((GeoUtils.sine(this.angle) * this.radius) / (1463 - 439));
        if (this.mode == 0) {
            // targetAngle moves forward 30 per update and drops by 360 once past 360, while angle
            // steps 10 whenever it differs. From 0, the first update gives a target of 30 and an
            // angle of 10.
            this.targetAngle += 883 - 476 ^ 0x189;
            if (this.targetAngle > (0xe5 ^ 0x18d)) {
                this.targetAngle -= 456 - 166 ^ 0x4a;
            }
            if (this.angle != this.targetAngle) {
                this.angle += 536 - 275 ^ 0x10f;
                if (this.angle > 911 - 551) {
                    this.angle -= 461 - 321 ^ 0x1e4;
                }
            }
            // Timer rises by 2 while below 15, so it stops at 16.
            if (this.timer < (465 - 115 ^ 0x151)) {
                this.timer += 0x14d ^ 0x14f;
            }
            SpriteList.spawnFront(this.drawX, this.drawY, 66 - 33);
        } else {
            // Timer rises by 8 while below 24: 8, 16, 24, then it holds.
            if (this.timer < (0x54 ^ 0x4c)) {
                this.timer += 416 - 408;
            }
            // Every 4th game frame, frameIndex switches between 0 and 1, the two cells paint uses.
            if (Game.frameCounter % (942 - 488 ^ 0x1c2) == 0) {
                if (this.frameIndex < (562 - 420 ^ 0x8f)) {
                    this.frameIndex += 518 - 432 ^ 0x57;
                } else {
                    this.frameIndex = 0x19e ^ 0x19e;
                }
            }
        }
        // Because timer grows to its cap, the radius grows faster each update until then.
        this.radius += this.timer;
        // Remove the sprite once it leaves the view plus a half-screen margin.
        if (this.drawX < GameScreen.viewX - (Game.screenWidth / (162 - 30 ^ 0x86)) || this.drawX > (Game.screenWidth + GameScreen.viewX) + (Game.screenWidth / (793 - 791)) || this.drawY < GameScreen.viewY - (Game.screenHeight / (0xcd ^ 0xcf)) || this.drawY > (Game.screenHeight + GameScreen.viewY) + (Game.screenHeight / (0x121 ^ 0x123))) {
            // Each list is checked on its own, because the sprite may be in one, both or neither.
            if (Game.world.effects.contains(this)) {
                Game.world.effects.removeElement(this);
            }
            if (GameCanvas2.orbiters.contains(this)) {
                GameCanvas2.orbiters.removeElement(this);
            }
        }
    }

    /**
     * Returns the input for 1 to 5 and 0 otherwise; for example, case 5 gives 617 ^ 620 = 5.
     */
    private static int mapIndexToDelta(int input) {
        switch (input) {
            case 1:
                return 587 - 586;
            case 2:
                return 778 - 401 ^ 0x17b;
            case 3:
                return 0x32e ^ 0x32d;
            case 4:
                return 505 ^ 509;
            case 5:
                return 617 ^ 620;
            default:
                return 0;
        }
    }

    // Decodes length-prefixed strings packed in encoded into out, starting at baseIndex.
    private static void decodeStrings(String encoded, int mask, String[] out, int baseIndex) {
        // Char keys repeat every 7 indexes (322 ^ 325); the records loop then interns each
        // length-prefixed string into out from baseIndex on.
        char[] chars = encoded.toCharArray();
        for (int index = 603 - 603; index < chars.length; index++) {
            char ch = chars[index];
            int phase = index % (707 - 385 ^ 325);
            switch (phase) {
                case 0:
                    chars[index] = (char) (ch ^ ((34233 - 248) ^ mask));
                    break;
                case 1:
                    chars[index] = (char) (ch ^ ((38203 - 553) ^ mask));
                    break;
                case 2:
                    chars[index] = (char) (ch ^ ((60253 - 477 ^ 153) ^ mask));
                    break;
                case 3:
                    chars[index] = (char) (ch ^ ((0x136 ^ 0x1243) ^ mask));
                    break;
                case 4:
                    chars[index] = (char) (ch ^ ((53513 - 406 ^ 453) ^ mask));
                    break;
                case 5:
                    chars[index] = (char) (ch ^ ((456 - 32 ^ 0x82) ^ mask));
                    break;
                default:
                    chars[index] = (char) (ch ^ ((0x1f5 ^ 0xb59a) ^ mask));
                    break;
            }
        }
        int writeIndex = 765 - 765;
        int strIndex = baseIndex;
        while (writeIndex < chars.length) {
            int length = chars[writeIndex];
            writeIndex++;
            out[strIndex] = new String(chars, writeIndex, length).intern();
            writeIndex += length;
            strIndex++;
        }
    }
}
