/*
 * An effect that starts at a fixed origin and extends toward a point held 10 pixels above its
 * owner, growing 6 units per update and drawing a centred image plus three jittering sprite cells
 * at its tip. The constructor fixes the origin, the first direction and distance, and random
 * starting cell counters. update re-measures direction and distance each frame; once the grown
 * length passes the distance, it fires the impact once: a front sprite, removal from
 * SpriteList.front, an owner bounce, floating labels and follow-up effects chosen by kind. paint
 * indexes the static tables by kind, so kind must be 0, 1 or 2.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedEffect extends AnimatedSprite3 {

    private int tick;
    /**
     * Grows by 6 per update; it is compared with range, and paint scales the cosine and sine by
     * it, so the tip moves outward over time.
     */
    private int age;
    /**
     * Starts false. Turning it true stops posX/posY from following the owner and keeps the impact
     * from firing again.
     */
    private boolean active = (572 - 321 ^ 0xfb) != 0;
    /**
     * The constructor sets this to true, so the snow and orbit step in update runs at impact.
     */
    private boolean spawnsDrop;
    /**
     * Picks the frameTable2 row, offsetTable2 row kind*2 and limitTable entry. In update, 1 and 2
     * choose other follow-up effects.
     */
    private int kind = 176 - 94 ^ 0x52;
    private int originX;
    private int originY;
    /**
     * Three cell counters that paint advances by one per draw, each wrapping to 0 at
     * limitTable[kind].
     */
    private int[] offsets;
    private GameSprite owner;
    public boolean flag = (0x15 ^ 0x15) != 0;
    /**
     * Distance from the origin to the tracked point, recomputed in each update. The impact fires
     * when age exceeds it.
     */
    private int range;
    private int angle = 163 - 163;
    /**
     * Two optional texts shown as floating text at impact. A null entry is skipped.
     */
    public String[] labels;
    private static byte[][] frameTable2;
    private static byte[][] offsetTable2;
    private static byte[] limitTable;

    public AnimatedEffect(int originX, int originY, GameSprite owner, int kind, boolean drop) {
        spawnsDrop = (677 - 312 ^ 0x16c) != 0;
        this.kind = kind;
        posX = owner.idX;
        // Places the tracked point 10 above the owner, the same offset update keeps while
        // inactive.
        posY = owner.idY - (303 - 293);
        this.originX = originX;
        this.originY = originY - (0x119 ^ 0x131);
        this.owner = owner;
        // y is negated so that a point higher on screen gives a positive angle. The first
        // measurement is taken to a point 10 left of the owner, but update re-measures from
        // posX/posY.
        angle = GeoUtils.angle(owner.idX - (0x22e ^ 0x224) - this.originX, -(owner.idY - this.originY));
        range = GeoUtils.distance(this.originX, this.originY, owner.idX - (535 - 525), owner.idY);
        offsets = new int[651 - 233 ^ 0x1a1];
        for (int i = 977 - 977; i < (289 - 182 ^ 0x68); i++) {
            // Random starting counters stop the three cells from animating in step.
            offsets[i] = GameAssets.nextRandom(446 - 142 ^ 0x136);
        }
        labels = new String[8 - 6];
    }

    public final void update() {
        angle = GeoUtils.angle(posX - originX, -(posY - originY));
        range = GeoUtils.distance(originX, originY, posX, posY);
        age += 357 - 58 ^ 0x12d;
        tick += 64 - 63;
        if (!active) {
            posX = owner.idX;
            posY = owner.idY - (0x3b2 ^ 0x3b8);
        }
        // Example: with range 30, age is 30 after five updates, which is not greater, and 36 after
        // the sixth, so the impact fires on the sixth.
        if (age > range && !active) {
            SpriteList.spawnFront(owner.idX, owner.idY - (0x165 ^ 0x16f), 930 - 437 ^ 0x1e1);
            // The effect removes itself from the front list, so the impact is its last step there.
            SpriteList.front.removeElement(this);
            owner.startBounce();
            active = (667 - 430 ^ 0xec) != 0;
            // Both labels are raised 15 pixels above the impact point. They differ only in their
            // fourth numeric argument, 1 versus 2.
            if (labels[83 - 39 ^ 0x2c] != null) {
                Game.world.addFloatingText(labels[0x338 ^ 0x338], 417 - 417, posX, posY - (0x320 ^ 0x32f), 301 - 75 ^ 0xe3, 75 - 111 ^ 0x22);
            }
            if (labels[113 - 112] != null) {
                Game.world.addFloatingText(labels[113 - 112], 808 - 808, posX, posY - (761 - 746), 583 - 581, 860 - 862);
            }
            if (spawnsDrop) {
                SnowEffect snow;
                // Kind 1 gets one SnowEffect configuration. Every other kind gets a second one,
                // and kind 2 also gets an orbit effect.
                if (kind == (0x35 ^ 0x34)) {
                    snow = new SnowEffect(posX, posY, 595 - 433 ^ 0xa6, 367 - 28 ^ 0x156, 758 - 426 ^ 0x142, 0x275 ^ 0x27b, 193 - 193 != 0, (0x71 ^ 0x71) != 0);
                } else {
                    snow = new SnowEffect(posX, posY, 324 - 296, 6 ^ 5, 368 - 336, 0x251 ^ 0x24e, (463 - 305 ^ 0x9f) != 0, (0x1cc ^ 0x1cc) != 0);
                    if (kind == (640 - 478 ^ 0xa0)) {
                        OrbitEffect orbit;
                        (orbit = new OrbitEffect(owner.idX + SpriteAnimator.flashOffsets[owner.frameWidth], owner.idY + SpriteAnimator.fadeOffsets[owner.frameWidth], owner, owner, (byte) (710 - 705))).dual = this.flag;
                        SpriteList.front.addElement(orbit);
                    }
                }
                // In both branches the snow goes to the back list, while the orbit goes to the
                // front list.
                SpriteList.back.addElement(snow);
            }
        }
    }

    public final void paint(Graphics graphics) {
        // A right shift of 10 divides the product by 1024, rounding down. For example, age 60
        // times 512 gives 30720, and 30720 >> 10 = 30.
        int dx = age * GeoUtils.cosine(GeoUtils.normalizeDegrees(angle)) >> 852 - 842;
        // Negation happens before the shift, so a product of 1000 gives -1000 >> 10 = -1, not 0.
        int dy = -(age * GeoUtils.sine(GeoUtils.normalizeDegrees(angle))) >> (421 - 398 ^ 0x1d);
        // Anchor 3 is HCENTER|VCENTER, so the image is centred on the tip.
        graphics.drawImage(GameAssets.backgroundImage, originX + dx, originY + dy, 839 - 836);
        for (int index = 297 - 65 ^ 0xe8; index < (324 - 36 ^ 0x123); index++) {
            // The counter is halved with integer division and multiplied by the second byte of the
            // kind's offset row, so counters 0 and 1 give the same value, 2 and 3 the next. Each
            // cell is drawn at a random offset from the tip: nextRandom(10) minus 5 horizontally
            // and nextRandom(10) minus 10 vertically.
            GameAssets.drawSpriteRegion(graphics, frameTable2[kind][674 - 346 ^ 0x148], 0x55 ^ 0x55, offsets[index] / (0xab ^ 0xa9) * offsetTable2[kind << 501 - 500][0x15a ^ 0x15b], offsetTable2[kind << (282 - 25 ^ 0x100)][0x3cb ^ 0x3cb], offsetTable2[kind << 764 - 763][0x30a ^ 0x30b], originX + dx + GameAssets.nextRandom(0x190 ^ 0x19a) - (421 - 416), originY + dy + GameAssets.nextRandom(745 - 735) - (339 - 329), 635 - 196 ^ 0x1b4);
            offsets[index] += 93 - 92;
            if (offsets[index] >= limitTable[kind]) {
                offsets[index] = 0x2e1 ^ 0x2e1;
            }
        }
    }

    static {
        // Builds three two-byte frame rows, five two-byte offset rows (paint reaches only rows 0,
        // 2 and 4 through kind << 1) and three limits, one per kind.
        byte[][] frames = new byte[68 - 66 ^ 1][];
        byte[] frame0 = new byte[610 - 608];
        frame0[856 - 856] = (byte) (0x214 ^ 0x21b);
        frame0[934 - 933] = (byte) (0x288 ^ 0x294);
        frames[0x2ed ^ 0x2ed] = frame0;
        byte[] frame1 = new byte[549 - 193 ^ 0x166];
        frame1[775 - 775] = (byte) (403 - 399);
        frame1[961 - 960] = (byte) (0x26b ^ 0x26f);
        frames[14 - 13] = frame1;
        byte[] frame2 = new byte[508 - 406 ^ 0x64];
        frame2[0x1d6 ^ 0x1d6] = (byte) (366 - 32 ^ 0x141);
        frame2[0x3ab ^ 0x3aa] = (byte) (0x25e ^ 0x242);
        frames[200 - 199 ^ 3] = frame2;
        frameTable2 = frames;
        byte[][] offsetRows = new byte[0x287 ^ 0x282][];
        byte[] offsetRow0 = new byte[322 - 320];
        offsetRow0[0x356 ^ 0x356] = (byte) (807 - 366 ^ 0x1a8);
        offsetRow0[0x15 ^ 0x14] = (byte) (456 - 420);
        offsetRows[397 - 340 ^ 0x39] = offsetRow0;
        byte[] offsetRow1 = new byte[591 - 589];
        offsetRow1[598 - 292 ^ 0x132] = (byte) (0x204 ^ 0x224);
        offsetRow1[0x278 ^ 0x279] = (byte) (224 - 193);
        offsetRows[727 - 400 ^ 0x146] = offsetRow1;
        byte[] offsetRow2 = new byte[0x60 ^ 0x62];
        offsetRow2[633 - 355 ^ 0x116] = (byte) (431 - 417);
        offsetRow2[830 - 451 ^ 0x17a] = (byte) (717 - 703);
        offsetRows[730 - 728] = offsetRow2;
        byte[] offsetRow3 = new byte[671 - 669];
        offsetRow3[934 - 934] = (byte) (347 - 167 ^ 0xa5);
        offsetRow3[0x61 ^ 0x60] = (byte) (0x251 ^ 0x275);
        offsetRows[506 - 492 ^ 0xd] = offsetRow3;
        byte[] offsetRow4 = new byte[328 - 285 ^ 0x29];
        offsetRow4[0xb8 ^ 0xb8] = (byte) (0x3e8 ^ 0x3f9);
        offsetRow4[559 - 558] = (byte) (296 - 260);
        offsetRows[511 - 507] = offsetRow4;
        offsetTable2 = offsetRows;
        byte[] limitRow = new byte[226 - 30 ^ 0xc7];
        limitRow[209 - 73 ^ 0x88] = (byte) (465 - 287 ^ 0xb1);
        limitRow[0x86 ^ 0x87] = (byte) (0x3af ^ 0x3aa);
        limitRow[0x11a ^ 0x118] = (byte) (0x2bc ^ 0x2bf);
        limitTable = limitRow;
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 329 - 328;
            case 2:
                return 283 - 103 ^ 0xb6;
            case 3:
                return 422 - 353 ^ 0x46;
            case 4:
                return 0x331 ^ 0x335;
            case 5:
                return 0x39e ^ 0x39b;
            default:
                return 0x269 ^ 0x269;
        }
    }
}
