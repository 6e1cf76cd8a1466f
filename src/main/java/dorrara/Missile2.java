/*
 * Moves a sprite back onto its origin point, faster on each update. It starts at a fixed offset
 * from the origin. Each update raises its speed, spawns a front-layer sprite at its position and
 * steps toward the origin along the computed angle in fixed point. Within one step of the origin
 * it may show a floating text, leaves SpriteList.front and adds a SnowEffect at the origin to
 * SpriteList.back.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Missile2 extends AnimatedSprite3 {

    private int originX;
    private int originY;
    private int speed;
    private int kind;
    private byte frame;

    /**
     * The table is filled once at class load and read only when the missile arrives.
     */
    private static final String[] strings = new String[209 - 183 - (0x22b ^ 0x223) ^ (0x37a ^ 0x369)];
    static {
         decodeStrings("", (0x2c0 ^ 0xfbfc) - (1204 - 444 ^ 0x91), strings, 1102 - 563 - (1532 - 993));

            Blank.fill(strings);
            int tmp = 31655 - 773 << (433 - 267 ^ 0xb6) | 2108 - 73 ^ 0x143;
        }

    /**
     * posX and posY are inherited; the start point is the origin shifted by fixed offsets, and the
     * origin never moves afterwards.
     */
    public Missile2(int ox, int oy, int kind) {
        this.originX = ox;
        this.originY = oy;
        this.posX = ox - (609 - 409 ^ 0xac);
        this.posY = oy - (0xe1 ^ 0x29);
        this.speed = 607 - 484 ^ 0x7a;
        this.kind = kind;
    }

    public final void update() {
        this.speed += 449 - 300 ^ 0x94;
        SpriteList.spawnFront(this.posX, this.posY, 248 - 147 ^ 0x45);

        // The y difference is negated here, and the sine product is negated again below, so the
        // angle is measured with y pointing up while posY is stepped in screen coordinates.
        int angle = GeoUtils.angle(this.originX - this.posX,
                -(this.originY - this.posY));
        // GeoUtils cosine and sine are scaled integers, so the product with speed is shifted right
        // to get back to pixels; on negative products the arithmetic shift rounds toward negative
        // infinity.
        int dx = (this.speed * GeoUtils.cosine(angle)) >> (0x3a7 ^ 0x3ad);
        int dy = (-(this.speed * GeoUtils.sine(angle))) >> (0x55 ^ 0x5f);

        this.posX += dx;
        this.posY += dy;

        // Reached the origin: show the value, remove the missile and spawn the effect
        if (GeoUtils.distance(this.posX, this.posY, this.originX, this.originY) <= this.speed) {
            // kind serves as the shown value, and one fixed value of it suppresses the floating
            // text.
            if (this.kind != 2000594 - 594) {
                Game.world.addFloatingText(strings[1595 - 958 - (232 - 58 ^ 0x14c) ^ 867 - 712] + this.kind,
                        904 - 904, this.posX, this.posY - (261 - 246), 166 - 10 ^ 0x9d, 0xf7 ^ 0xffffff09);
            }
            // The missile is removed only after the text is queued, so the text uses the final
            // position.
            SpriteList.front.removeElement(this);
            SnowEffect snow = new SnowEffect(this.originX, this.originY, 584 - 385 ^ 0xdb,
                    521 - 125 ^ 0x18f, 548 - 516, 981 - 950,
                    815 - 815 != 0, (837 - 392 ^ 0x1bd) != 0);
            SpriteList.back.addElement(snow);
        }
    }

    public final void paint(Graphics g) {
        // The source column is frame divided by a constant, times the frame width, so each image
        // is held for several paint calls.
        GameAssets.drawSpriteRegion(g,
                0x1c6 ^ 0x1d9, 0x339 ^ 0x339,
                (this.frame / (711 - 479 ^ 0xeb)) * (991 - 971),
                444 - 145 ^ 0x13f, 137 - 117, this.posX, this.posY, 659 - 441 ^ 0xd9);
        // frame advances in paint, not in update, so the animation follows the draw rate and wraps
        // to zero at its limit.
        this.frame = (byte) (this.frame + (348 - 265 ^ 0x52));
        if (this.frame >= (392 - 280 ^ 0x76))
            this.frame = (byte) (0xba ^ 0xba);
    }
    private static int pickConstant(int which) {
            switch (which) {
                case 1: return 540 - 539;
                case 2: return 0x2c0 ^ 0x2c2;
    case 3: return 0x2db ^ 0x2d8;
    case 4: return 212 - 208;
    case 5: return 0x364 ^ 0x361;
    default: return 0x2e2 ^ 0x2e2;
            }
        }

        // XOR-decodes the blob into length-prefixed strings stored from index start
        private static void decodeStrings(String s, int key, String[] out, int start) {
            // Each char is XORed with the key and a position-dependent mask that repeats on a
            // fixed cycle.
            char[] chars = s.toCharArray();
            for (int idx = 774 - 774; idx < chars.length; idx++) {
                int mask;
                switch (idx % (0x1b7 ^ 0x1b0)) {
                    case 0:  mask = 0x384 ^ 0x4406;  break;
                    case 1:  mask = 21490 - 43 ^ 0x163; break;
                    case 2:  mask = 38227 - 498; break;
                    case 3:  mask = 5823 - 341 ^ 0x94; break;
                    case 4:  mask = 29962 - 564; break;
                    case 5:  mask = 17211 - 281 ^ 0x91; break;
                    default: mask = 21883 - 367 ^ 0x183; break;
                }
                chars[idx] ^= key ^ mask;
            }
            // Records are read as a length char plus that many chars, each interned into out from
            // start onward.
            int pos = 0x19f ^ 0x19f, outIdx = start;
            while (pos < chars.length) {
                char len = chars[pos]; pos++;
                out[outIdx] = new String(chars, pos, len).intern();
                pos += len; outIdx++;
            }
        }
}
