/*
 * Draws a sprite that steps along a straight path from a start point to a target actor and fires
 * hit effects when it arrives. layout precomputes the path points and picks a frame row and
 * drawRegion transform from the travel direction. update advances one point per call; at the last
 * point it posts floating text, marks the target hit and spawns kind-specific effects. paint draws
 * the current point with a per-kind frame size from frameTable. layout must run before update or
 * paint, since both read the position arrays it allocates.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PathSprite extends Widget2 {
    private static final String[] strings = new String[1588 - 777 ^ (0x2e2 ^ 0x1c8)];

    static {
        // Decodes into slot 0 (522 ^ 522) of a one-slot array (811 ^ 810 = 1) before Blank.fill
        // sees it.
        loadStrings("", 0x21e ^ 0xf3 ^ (0x19f ^ 0xefd6), strings, 1399 - 877 ^ (0x155 ^ 0x35f));
        Blank.fill(strings);
        int unused = (22495 - 239 ^ 0x1f2) << 310 - 294 |
                0x3c5 ^ 0x4507;
    }

    /**
     * kind picks the image, frame size and arrival effects, and must be below 20, the length of
     * each frameTable row.
     */
    public PathSprite(int kind) {
        this.kind = kind;
    }

    public final void setIndex(int i) {
    }

    public final void paint(Graphics g) {
        Image image = null;
        // Nothing is drawn if GameAssets has no image for kind. Kinds 16 and 18 take frames from a
        // column at srcX 0, stepping down one frame height per tick with no transform. All other
        // kinds step down by frameRow and apply the direction transform from layout. Both branches
        // use anchor 3 (HCENTER | VCENTER), centring the frame on the current path point.
        if ((image = GameAssets.getTileImage(this.kind)) != null)
            if (this.kind == (603 - 259 ^ 0x14a) || this.kind == (429 - 400 ^ 0xd)) {
                // With tick 2 the source region starts at y = 2 * frameTable[1][kind], twice the
                // frame height, and has the kind's width and height.
                g.drawRegion(image, 387 - 178 ^ 0xd1, this.tick * PathSprite.frameTable[167 - 166][this.kind],
                        PathSprite.frameTable[0x11f ^ 0x11f][this.kind], frameTable[162 - 161][this.kind],
                        0x346 ^ 0x346,
                        this.xPositions[this.step], this.yPositions[this.step],
                        460 - 104 ^ 0x167);
            } else {
                // srcY is passed as the drawRegion transform
                g.drawRegion(image, 825 - 825, this.frameRow * frameTable[0x3e2 ^ 0x3e3][this.kind],
                        frameTable[602 - 602][this.kind], frameTable[421 - 351 ^ 0x47][this.kind],
                        this.transform,
                        this.xPositions[this.step], this.yPositions[this.step], 832 - 829);
            }
    }

    /**
     * Casts to to Actor, so to must be one; from is never read here.
     */
    public final void layout(int mode, int x, int y, int bonus, byte type, GameSprite from,
            GameSprite to) {
        this.effectType = type;
        this.target = (Actor) to;
        this.bonus = bonus;
        int start = 0x2e9 ^ 0x2e9;

        int directX = 625 - 298 ^ 0x147;
        // The aim point is the target's idX and idY plus column. Mode 7 shifts it 10 right, mode 8
        // shifts it 10 left and 10 up, and other modes leave it.
        int deltaX = to.idX - x;
        int deltaY = to.idY + to.column - y;
        if (mode == 677 - 670) {
            deltaX = to.idX + (539 - 411 ^ 0x8a) - x;
            deltaY = to.idY + to.column - y;
        } else if (mode == (740 - 330 ^ 0x192)) {
            deltaX = to.idX - (0x141 ^ 0x14b) - x;
            deltaY = to.idY - (276 - 266) + to.column - y;
        }

        // number of steps grows with the distance to the target
        int steps;
        // Steps are the Manhattan distance divided by 20, with a minimum of 2. Example: dx 100 and
        // dy -60 give 160 / 20 = 8 steps.
        if ((steps = (GeoUtils.abs(deltaX) + GeoUtils.abs(deltaY)) / (819 - 379 ^ 0x1ac)) < (639 - 198 ^ 0x1bb))
            steps = 0x3d ^ 0x3f;
        this.xPositions = new int[steps];
        this.yPositions = new int[steps];

        for (int i = 221 - 220; i < steps; ++i) {
            // Integer linear interpolation: with 8 steps and dx 100, point 4 is x + 50 and the
            // last point, 7, is x + 87, one step short of the aim point.
            this.xPositions[i] = x + i * deltaX / steps;
            this.yPositions[i] = y + i * deltaY / steps;
        }

        // deltaY is negated so a target above the start yields a positive y argument. The sector
        // returned is always 0 to 15, which keeps both lookups within angleTransforms' 16 entries.
        this.angleIndex = findAngleIndex(GeoUtils.angle(deltaX, -deltaY));
        this.frameRow = this.angleFrames[this.angleIndex];
        this.transform = this.angleTransforms[this.angleIndex];
    }

    // Returns the sector whose bounds contain the angle.
    public static int findAngleIndex(int angle) {
        // angleBounds holds 18 ascending edges from 0 to 370, so the loop tests 17 closed ranges.
        // A value on a shared edge goes to the lower sector because that range is checked first.
        int i = 0x2b0 ^ 0x2b0;

        for (int e = angleBounds.length - (947 - 450 ^ 0x1f0); i < e; ++i) {
            if (angle >= angleBounds[i] && angle <= angleBounds[i + (0x14f ^ 0x14e)]) {
                // Range 16 (345 to 370) folds back to sector 0, joining the first range (0 to 15).
                // Example: 40 lies in 37 to 52 and returns 2, while 350 returns 0.
                if (i >= (0x313 ^ 0x303))
                    return 909 - 909;

                return i;
            }
        }

        // Angles below 0 or above 370 match no range and also give sector 0.
        return 0x261 ^ 0x261;
    }

    public final void update() {
        // Only kind 18 animates: tick goes +1 modulo 4, cycling 0 to 3. tick is changed nowhere
        // else, so kind 16 always draws its first frame.
        if (this.kind == (0x244 ^ 0x256))
            this.tick = (byte) ((this.tick + (944 - 446 ^ 0x1f3)) % (582 - 389 ^ 0xc5));
        this.step += 171 - 165 ^ 7;
        // step is clamped at the array length, so once the end is reached the arrival branch below
        // runs again on each later call.
        if (this.step >= this.xPositions.length)
            this.step = this.xPositions.length;
        if (this.step == this.xPositions.length) {
            PathSprite self;
            // The bonus is skipped for 0 and for 2000000 (1999888 ^ 0x90). Otherwise entry 0 of
            // the string table followed by the number is posted at the aim point's x and its y
            // minus 15.
            if ((self = this).bonus != 0 && self.bonus != (2000220 - 332 ^ 0x90)) {
                Game.world.addFloatingText(new StringBuffer(strings[(0x183 ^ 0x10d) - (486 - 344)]).append(self.bonus).toString(),
                        0x369 ^ 0x369, self.target.idX,
                        self.target.idY + self.target.column - (0x36a ^ 0x365), 0x69 ^ 0x68, -289 - 122 ^ 0x19b);
            }
            // A label shows only for a non-zero effectType inside StringTable2.labels. It uses the
            // bonus position but passes 2 where the bonus passes 1.
            if (self.effectType != 0 && self.effectType < StringTable2.labels.length)
                Game.world.addFloatingText(StringTable2.labels[self.effectType], 364 - 54 ^ 0x136, self.target.idX,
                        self.target.idY + self.target.column - (0x195 ^ 0x19a), 650 - 648, 848 - 850);
            // hitState is set to 2 on every arrival, before the type-specific reactions.
            self.target.hitState = 820 - 818;

            // Any actor with actorType 1 is cast to EnemySprite, so it must be one. effectType 0
            // starts a bounce plus effect 11, and effectType 2 starts a fall plus effect 12, each
            // spawned 10 above the aim point.
            if (self.target.actorType == (859 - 498 ^ 0x168)) {
                if (self.effectType == 0) {
                    ((EnemySprite) self.target).startBounce();
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (709 - 460 ^ 0xf3), 294 - 54 ^ 0xfb);
                } else if (self.effectType == (665 - 362 ^ 0x12d)) {
                    ((EnemySprite) self.target).startFall();
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (675 - 665), 390 - 31 ^ 0x16b);
                }
            }
            // effectType 1 suppresses every kind-specific effect and the direction sprite below;
            // 0, 2 and all other values let them run.
            if (self.effectType != (0x2ab ^ 0x2aa)) {
                // Kinds 1, 5, 8, 13 and 18 each spawn one effect 10 above the aim point, of types
                // 9, 30, 11, 50 and 50 respectively.
                if (self.kind == 355 - 354) {
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (0x336 ^ 0x33c), 524 - 515);
                }
                // Kind 2 spawns four type-16 effects: 10 left, 10 right, and two at 10 above the
                // aim point.
                if (self.kind == (0x2c8 ^ 0x2ca)) {
                    SpriteList.spawnFront(self.target.idX - (0x58 ^ 0x52), self.target.idY + self.target.column,
                            0x19d ^ 0x18d);
                    SpriteList.spawnFront(self.target.idX + (362 - 31 ^ 0x141), self.target.idY + self.target.column,
                            768 - 752);
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (328 - 36 ^ 0x12e),
                            0x1f2 ^ 0x1e2);
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (682 - 370 ^ 0x132), 69 - 53);
                }
                if (self.kind == (0x7f ^ 0x7a)) {
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (0x18b ^ 0x181), 430 - 283 ^ 0x8d);
                }
                if (self.kind == (0x2ba ^ 0x2bd)) {
                    // Kind 7 builds one ParticleEffect seeded with the layout transform and adds
                    // that same object to both the front and back lists.
                    ParticleEffect effect = new ParticleEffect(self.target.idX, self.target.idY + self.target.column,
                            self.transform);
                    SpriteList.front.addElement(effect);
                    SpriteList.back.addElement(effect);
                }
                if (self.kind == (0x2ad ^ 0x2a5)) {
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (617 - 220 ^ 0x187), 564 - 287 ^ 0x11e);
                }
                if (self.kind == 158 - 145) {
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (655 - 645), 0x71 ^ 0x43);
                }
                if (self.kind == (0xce ^ 0xdc)) {
                    SpriteList.spawnFront(self.target.idX,
                            self.target.idY + self.target.column - (0x32c ^ 0x326), 0x273 ^ 0x241);
                }
                // direction -1 skips this. Any other value adds an AnimatedSprite3 at idY minus
                // half the target's frame height, with delayTicks 0 for direction 30 and 1
                // otherwise.
                if (self.direction != 846 - 847) {
                    AnimatedSprite3 sprite;
                    (sprite = new AnimatedSprite3(self.target.idX,
                            self.target.idY - self.target.frameHeight / (323 - 258 ^ 0x43),
                            self.direction)).delayTicks = self.direction == (0xd9 ^ 0xc7) ? (byte) (0x2ba ^ 0x2ba)
                                    : (byte) (285 - 284);
                    SpriteList.front.addElement(sprite);
                }
            }
            // Evaluates to true (75 ^ 74 = 1).
            self.active = (303 - 228 ^ 0x4a) != 0;
        }
    }

    /**
     * -1 means no extra animated sprite on arrival; it is public and not assigned elsewhere in
     * this class.
     */
    public byte direction = (byte) (828 - 829);

    /**
     * Index of the current path point, advanced by update and read by paint.
     */
    private int step;
    /**
     * drawRegion transform for the travel direction, also passed to ParticleEffect.
     */
    private int transform;
    private int frameRow;
    private int angleIndex;
    private int[] yPositions;
    private int[] xPositions;
    private int kind;
    /**
     * Values 0, 1 and 2 choose reactions in update; non-zero values also index
     * StringTable2.labels.
     */
    private byte effectType;
    private Actor target;
    /**
     * Number posted on arrival; 0 and 2000000 post nothing.
     */
    private int bonus;

    /**
     * Returns codes 1 to 5 unchanged and 0 for anything else.
     */
    private static int mapFrameCode(int code) {
        switch (code) {
            case 1:
                return 826 - 428 ^ 0x18f;
            case 2:
                return 0x1a8 ^ 0x1aa;
            case 3:
                return 740 - 415 ^ 0x146;
            case 4:
                return 0x294 ^ 0x290;
            case 5:
                return 0x305 ^ 0x300;
            default:
                return 0x150 ^ 0x150;
        }
    }

    /**
     * Frame index for kinds 16 and 18; stays in 0 to 3.
     */
    private byte tick;

    /**
     * Frame row per direction sector, holding rows 0 to 2. Only the first 16 of its 25 entries are
     * reachable through findAngleIndex.
     */
    public static final byte[] angleFrames;
    /**
     * Transform per sector; pairing it with a frame row lets a few drawn rows cover all 16
     * sectors.
     */
    public static final int[] angleTransforms;
    /**
     * Two rows indexed by kind, 20 entries each: row 0 is the frame width and row 1 the frame
     * height. paint also multiplies row 1 by the frame index to find srcY.
     */
    public static final byte[][] frameTable;

    static {
        // Unassigned entries stay 0, which as a transform means none and as a row means the first
        // frame row.
        int[] rows;
        (rows = new int[0x319 ^ 0x309])[0x39f ^ 0x39c] = 0xa3 ^ 0xa4;
        rows[0x3e6 ^ 0x3e2] = 0xd3 ^ 0xd5;
        rows[490 - 484 ^ 3] = 776 - 770;
        rows[925 - 919] = 0x5e ^ 0x58;
        rows[766 - 759] = 540 - 538;
        rows[0x1f2 ^ 0x1fa] = 575 - 410 ^ 0xa7;
        rows[0x2e7 ^ 0x2ee] = 874 - 871;
        rows[0x303 ^ 0x309] = 0x397 ^ 0x394;
        rows[887 - 493 ^ 0x181] = 0x222 ^ 0x226;
        rows[882 - 870] = 495 - 266 ^ 0xe0;
        rows[254 - 241] = 0x37b ^ 0x37e;
        rows[0x338 ^ 0x336] = 690 - 685;
        rows[525 - 477 ^ 0x3f] = 701 - 700;
        angleTransforms = rows;
        byte[] columns;
        (columns = new byte[206 - 181])[0xd5 ^ 0xd4] = (byte) (160 - 159);
        columns[606 - 604] = (byte) (0xd7 ^ 0xd5);
        columns[327 - 324] = (byte) (455 - 101 ^ 0x163);
        columns[0x112 ^ 0x117] = (byte) (0x38e ^ 0x38f);
        columns[0x302 ^ 0x304] = (byte) (0x3da ^ 0x3d8);
        columns[891 - 884] = (byte) (0x92 ^ 0x93);
        columns[540 - 165 ^ 0x17e] = (byte) (835 - 834);
        columns[839 - 829] = (byte) (659 - 181 ^ 0x1dc);
        columns[0x1ed ^ 0x1e6] = (byte) (342 - 44 ^ 0x12b);
        columns[0x18e ^ 0x183] = (byte) (68 - 67);
        columns[0x10a ^ 0x104] = (byte) (542 - 386 ^ 0x9e);
        columns[588 - 161 ^ 0x1a4] = (byte) (564 - 451 ^ 0x70);
        columns[313 - 147 ^ 0xb7] = (byte) (207 - 206);
        columns[994 - 976] = (byte) (281 - 279);
        columns[0x70 ^ 0x63] = (byte) (0x27f ^ 0x27e);
        columns[675 - 438 ^ 0xf8] = (byte) (891 - 890);
        columns[746 - 724] = (byte) (599 - 371 ^ 0xe6);
        columns[641 - 618] = (byte) (0x188 ^ 0x189);
        angleFrames = columns;
        // slot 0 receives the widths first, then slot becomes 1 for the heights.
        byte[][] frames = new byte[84 - 82][];
        int slot = 502 - 428 ^ 0x4a;
        byte[] sizes = new byte[399 - 379];
        sizes[0x125 ^ 0x125] = (byte) (691 - 675);
        sizes[0x1da ^ 0x1db] = (byte) (0x198 ^ 0x180);
        sizes[836 - 834] = (byte) (575 - 492 ^ 0x77);
        sizes[784 - 781] = (byte) (0x3f ^ 0x27);
        sizes[655 - 359 ^ 0x12c] = (byte) (0x14f ^ 0x157);
        sizes[0x130 ^ 0x135] = (byte) (219 - 183);
        sizes[478 - 472] = (byte) (0x118 ^ 0x109);
        sizes[193 - 186] = (byte) (490 - 77 ^ 0x181);
        sizes[981 - 973] = (byte) (382 - 354);
        sizes[704 - 227 ^ 0x1d4] = (byte) (143 - 70);
        sizes[250 - 220 ^ 0x14] = (byte) (728 - 353 ^ 0x157);
        sizes[269 - 258] = (byte) (500 - 486);
        sizes[578 - 491 ^ 0x5b] = (byte) (517 - 222 ^ 0x132);
        sizes[98 - 85] = (byte) (66 - 10);
        sizes[211 - 58 ^ 0x97] = (byte) (0xc ^ 0x34);
        sizes[0x1c4 ^ 0x1cb] = (byte) (211 - 23 ^ 0x96);
        sizes[0xf4 ^ 0xe4] = (byte) (0x1a0 ^ 0x18e);
        sizes[607 - 590] = (byte) (542 - 316 ^ 0xfa);
        sizes[0x198 ^ 0x18a] = (byte) (345 - 183 ^ 0xbf);
        sizes[35 - 16] = (byte) (321 - 36 ^ 0x13d);
        frames[slot] = sizes;
        slot = 409 - 408;
        sizes = new byte[419 - 283 ^ 0x9c];
        sizes[468 - 7 ^ 0x1cd] = (byte) (300 - 95 ^ 0xdd);
        sizes[491 - 490] = (byte) (705 - 336 ^ 0x169);
        sizes[0x5c ^ 0x5e] = (byte) (0x163 ^ 0x147);
        sizes[541 - 406 ^ 0x84] = (byte) (0x2ef ^ 0x2f7);
        sizes[0x236 ^ 0x232] = (byte) (320 - 296);
        sizes[0x19c ^ 0x199] = (byte) (178 - 162 ^ 0x34);
        sizes[121 - 115] = (byte) (757 - 402 ^ 0x172);
        sizes[118 - 31 ^ 0x50] = (byte) (0x1c ^ 0x0);
        sizes[613 - 359 ^ 0xf6] = (byte) (725 - 697);
        sizes[361 - 219 ^ 0x87] = (byte) (197 - 122 ^ 0x2);
        sizes[769 - 299 ^ 0x1dc] = (byte) (0x2ff ^ 0x2df);
        sizes[0x2e0 ^ 0x2eb] = (byte) (0x156 ^ 0x15b);
        sizes[0xf8 ^ 0xf4] = (byte) (727 - 711);
        sizes[374 - 252 ^ 0x77] = (byte) (723 - 669);
        sizes[0x16e ^ 0x160] = (byte) (414 - 223 ^ 0x89);
        sizes[481 - 466] = (byte) (237 - 196);
        sizes[254 - 223 ^ 0xf] = (byte) (528 - 478);
        sizes[632 - 348 ^ 0x10d] = (byte) (638 - 176 ^ 0x1d6);
        sizes[393 - 375] = (byte) (521 - 280 ^ 0xed);
        sizes[790 - 467 ^ 0x150] = (byte) (728 - 425 ^ 0x10f);
        frames[slot] = sizes;
        frameTable = frames;
    }

    /**
     * Ascending sector edges; entry 0 keeps its default 0.
     */
    private static int[] angleBounds;

    static {
        int[] bounds;
        (bounds = new int[612 - 594])[586 - 183 ^ 0x192] = 0x10c ^ 0x103;
        bounds[0x2d2 ^ 0x2d0] = 0x2eb ^ 0x2ce;
        bounds[0x148 ^ 0x14b] = 0x3b7 ^ 0x383;
        bounds[383 - 379] = 917 - 842;
        bounds[251 - 246] = 0x23 ^ 0x4a;
        bounds[0x41 ^ 0x47] = 0x10d ^ 0x172;
        bounds[510 - 503] = 276 - 73 ^ 0x45;
        bounds[0x81 ^ 0x89] = 0x34a ^ 0x3ef;
        bounds[223 - 214] = 0x26a ^ 0x2a9;
        bounds[650 - 245 ^ 0x19f] = 414 - 13 ^ 0x148;
        bounds[558 - 136 ^ 0x1ad] = 0xd6 ^ 0x3e;
        bounds[181 - 81 ^ 0x68] = 0x3c2 ^ 0x33d;
        bounds[0x3d1 ^ 0x3dc] = 1044 - 759;
        bounds[341 - 136 ^ 0xc3] = 0x381 ^ 0x2b2;
        bounds[155 - 140] = 0x34 ^ 0x176;
        bounds[0x2c ^ 0x3c] = 679 - 289 ^ 0xdf;
        bounds[661 - 644] = 1021 - 651;
        angleBounds = bounds;
    }

    // Decodes the packed string table: each entry is a length char followed by its chars.
    private static void loadStrings(String s, int key, String[] target, int idx) {
        char[] d = s.toCharArray();
        int i = 504 - 504;
        // Same two passes as the other decoder: XOR with key and one of seven position masks, then
        // read length-prefixed entries.
        while (i < d.length) {
            int mask;
            switch (i % (0x2bb ^ 0x2bc)) {
                case 0:
                    mask = 22631 - 317 ^ 0x127;
                    break;
                case 1:
                    mask = 24591 - 721;
                    break;
                case 2:
                    mask = 18105 - 205;
                    break;
                case 3:
                    mask = 0x22 ^ 0xd787;
                    break;
                case 4:
                    mask = 0x109 ^ 0xcfb5;
                    break;
                case 5:
                    mask = 57760 - 239 ^ 0xae;
                    break;
                default:
                    mask = 65401 - 153;
                    break;
            }
            d[i] ^= key ^ mask;
            i++;
        }
        i = 0x3c0 ^ 0x3c0;
        int idx1 = idx;
        while (i < d.length) {
            // key is reused as each entry's length because the XOR pass no longer needs it.
            key = d[i];
            target[idx1] = new String(d, ++i, key).intern();
            i += key;
            idx1++;
        }
    }
}
