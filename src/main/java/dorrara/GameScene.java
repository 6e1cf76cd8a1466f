/*
 * An enemy that follows a steering Missile3 toward random waypoints around the player and keeps a
 * twelve-point trail of its past positions. update() moves it, shifts the trail every second frame
 * and, once every twenty frames, may spawn an effect aimed along the trail. draw() paints copies
 * of the background image and sprite-sheet regions at those points, ordering the body and trail by
 * facing. The images and the frame table are static, shared by all instances, and loaded once by
 * the static initializer. The constructor reads Game.world.player, so that player must already
 * exist.
 */
package dorrara;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends EnemySprite {
    /**
     * Both arrays compute to twelve entries. Index 0 is the newest point and index 11 the tail
     * end. Loops use trailX.length for both arrays, so their lengths must match.
     */
    private short[] trailX = new short[896 - 884];
    private short[] trailY = new short[709 - 393 ^ 0x130];

    /**
     * Steers the scene. Each update copies its x and y into idX and idY, so the scene never moves
     * on its own.
     */
    private Missile3 projectile;
    private GameSprite player;
    /**
     * A waypoint object whose idX and idY update() rewrites; it serves as the projectile's target
     * after the first waypoint is reached.
     */
    private GameSprite mover;

    /**
     * angleIndex is the projectile angle divided by two and picks entries in the eight-entry body
     * tables. aimIndex comes from the direction of the trail's tail and picks entries in the tail
     * tables.
     */
    private int angleIndex;
    private int aimIndex;

    /**
     * Per-facing body offsets added to idX and idY. For example, angleIndex 0 gives offsetX 5 and
     * offsetY -5, so paintBody centres the body at (idX+5, idY-5-50).
     */
    private byte[] offsetXTable;
    private byte[] offsetYTable;
    private byte[] drawXTable;
    private byte[] drawYTable;
    private byte[] frameIndexTable;
    private byte[] frameTransformTable;
    private byte[] frameSelectTable;
    private byte[] frameRotationTable;

    /**
     * Static, so every instance draws from the same images and frame table.
     */
    private static Image spriteSheet;
    private static Image backgroundImage;
    private static SpriteSheet spriteData;

    /**
     * Sized to three: the background image name, the sprite sheet name and the frame table
     * resource name.
     */
    private static final String[] strings = new String[1257 - 690 - (795 - 63 ^ 0xe8)];

    static {
        // Decodes into the slots starting at 0.
        loadStrings("", (0x13d ^ 0xdf7d) - (0x2f ^ 0x195) ^
                (463 - 416 ^ 0x17b), strings, 949 - 808 ^ (399 - 2 ^ 0x100));
        Blank.fill(strings);
        int seed = (18780 - 222 ^ 0x79) << 202 - 186 | 0x87 ^ 0x17b8;
        spriteData = new SpriteSheet();
        try {
            // Slot 0 names the background image and slot 1 the sprite sheet. Slot 2, read below,
            // names the binary frame table.
            backgroundImage = Image.createImage(strings[
                    (1258 - 278 ^ 0x14e) - (766 - 126 ^ 0x1a)]);
            spriteSheet = Image.createImage(strings[
                    (0xff ^ 0x231) - (870 - 386) ^ (712 - 300 ^ 0x177)]);
            // The frame table starts with a count byte, followed by five bytes per frame
            InputStream stream;
            // The count is read as a signed byte, so the first byte must be at most 127 for the
            // arrays to be created.
            byte count = (byte) (stream = "".getClass()
                    .getResourceAsStream(strings[1235 - 408 ^ 0x1b1 ^
                            (1065 - 86 ^ 0x15b)])).read();
            spriteData.sourceIndex = new byte[count];
            spriteData.regionX = new byte[count];
            spriteData.regionY = new byte[count];
            spriteData.regionWidth = new byte[count];
            spriteData.regionHeight = new byte[count];
            // Each frame takes exactly five reads in this order, so the resource's record layout
            // must match the order of the assignments.
            for (int index = 0x76 ^ 0x76; index < count; index++) {
                spriteData.sourceIndex[index] = (byte) stream.read();
                spriteData.regionX[index] = (byte) stream.read();
                spriteData.regionY[index] = (byte) stream.read();
                spriteData.regionWidth[index] = (byte) stream.read();
                spriteData.regionHeight[index] = (byte) stream.read();
            }
        } catch (IOException ioError) {
            // Only IOException is handled. After a failure, whatever was loaded before it stays in
            // the static fields.
            ioError.printStackTrace();
        }
    }

    /**
     * Builds the per-facing lookup tables, places the scene near the player, and starts the
     * projectile from that spot.
     */
    public GameScene() {
        new Position3();
        byte[] offsetXInit = new byte[0x202 ^ 0x20a];
        offsetXInit[331 - 218 ^ 0x71] = (byte) (981 - 976);
        offsetXInit[382 - 381] = (byte) (608 - 605);
        offsetXInit[1 ^ 3] = (byte) (0x268 ^ 0xfffffd97);
        offsetXInit[0x3e0 ^ 0x3e3] = (byte) (163 - 171);
        offsetXInit[76 - 39 ^ 0x21] = (byte) (133 - 313 ^ 0xb4);
        offsetXInit[411 - 314 ^ 0x66] = (byte) (0x1d5 ^ 0x1d7);
        this.offsetXTable = offsetXInit;
        byte[] offsetYInit = new byte[0x121 ^ 0x129];
        offsetYInit[0x129 ^ 0x129] = (byte) (155 - 176 ^ 0x10);
        offsetYInit[141 - 101 ^ 0x29] = (byte) (-61 - 119 ^ 0xb4);
        offsetYInit[544 - 542] = (byte) (0x12c ^ 0xfffffeda);
        offsetYInit[670 - 320 ^ 0x15d] = (byte) (0x2ce ^ 0xfffffd37);
        offsetYInit[878 - 874] = (byte) (-370 - 100 ^ 0x1d4);
        offsetYInit[0x11e ^ 0x119] = (byte) (-245 - 84 ^ 0x14a);
        this.offsetYTable = offsetYInit;
        byte[] drawXInit = new byte[0xf8 ^ 0xf0];
        drawXInit[529 - 155 ^ 0x176] = (byte) (0xa6 ^ 0xffffff52);
        drawXInit[643 - 317 ^ 0x147] = (byte) (313 - 319);
        drawXInit[405 - 195 ^ 0xd1] = (byte) (492 - 312 ^ 0xbe);
        drawXInit[636 - 632] = (byte) (297 - 34 ^ 0x10d);
        drawXInit[589 - 482 ^ 0x6e] = (byte) (0x372 ^ 0x375);
        drawXInit[514 - 95 ^ 0x1a4] = (byte) (688 - 696);
        this.drawXTable = drawXInit;
        byte[] drawYInit = new byte[0x58 ^ 0x50];
        drawYInit[534 - 57 ^ 0x1dd] = (byte) (359 - 355);
        drawYInit[572 - 76 ^ 0x1f1] = (byte) (0x18b ^ 0x183);
        drawYInit[520 - 376 ^ 0x92] = (byte) (878 - 866);
        drawYInit[718 - 374 ^ 0x15b] = (byte) (348 - 340);
        drawYInit[0x3b4 ^ 0x3b0] = (byte) (-141 - 265 ^ 0x194);
        drawYInit[888 - 883] = (byte) (-294 - 161 ^ 0x1c1);
        drawYInit[681 - 376 ^ 0x137] = (byte) (-20 - 275 ^ 0x12f);
        drawYInit[870 - 863] = (byte) (138 - 142);
        this.drawYTable = drawYInit;
        byte[] frameIndexInit = new byte[57 - 36 ^ 0x1d];
        frameIndexInit[213 - 206 ^ 7] = (byte) (412 - 410);
        frameIndexInit[467 - 110 ^ 0x164] = (byte) (94 - 91);
        frameIndexInit[150 - 148] = (byte) (0x358 ^ 0x35c);
        frameIndexInit[0x1d9 ^ 0x1da] = (byte) (99 - 96);
        frameIndexInit[895 - 891] = (byte) (0x276 ^ 0x274);
        frameIndexInit[561 - 246 ^ 0x13e] = (byte) (518 - 375 ^ 0x8e);
        frameIndexInit[0xfe ^ 0xf9] = (byte) (0x37e ^ 0x37f);
        this.frameIndexTable = frameIndexInit;
        byte[] frameTransformInit = new byte[0x43 ^ 0x4b];
        frameTransformInit[0x1fe ^ 0x1fd] = (byte) (747 - 406 ^ 0x157);
        frameTransformInit[867 - 863] = (byte) (729 - 727);
        frameTransformInit[304 - 299] = (byte) (465 - 333 ^ 0x86);
        this.frameTransformTable = frameTransformInit;
        byte[] frameSelectInit = new byte[0x31b ^ 0x313];
        frameSelectInit[564 - 448 ^ 0x74] = (byte) (147 - 138);
        frameSelectInit[181 - 153 ^ 0x1d] = (byte) (0x104 ^ 0x102);
        frameSelectInit[351 - 42 ^ 0x137] = (byte) (0x314 ^ 0x31d);
        frameSelectInit[0x6f ^ 0x6c] = (byte) (0x375 ^ 0x373);
        frameSelectInit[535 - 307 ^ 0xe0] = (byte) (401 - 276 ^ 0x74);
        frameSelectInit[0xf1 ^ 0xf4] = (byte) (625 - 619);
        frameSelectInit[995 - 989] = (byte) (203 - 194);
        frameSelectInit[303 - 296] = (byte) (0x143 ^ 0x145);
        this.frameSelectTable = frameSelectInit;
        byte[] frameRotationInit = new byte[0x2e4 ^ 0x2ec];
        frameRotationInit[729 - 729] = (byte) (487 - 190 ^ 0x12d);
        frameRotationInit[335 - 334] = (byte) (0x102 ^ 0x101);
        frameRotationInit[0x2bf ^ 0x2bd] = (byte) (591 - 346 ^ 0xf6);
        frameRotationInit[469 - 416 ^ 0x36] = (byte) (0x17c ^ 0x17d);
        frameRotationInit[481 - 65 ^ 0x1a4] = (byte) (573 - 566);
        frameRotationInit[377 - 227 ^ 0x91] = (byte) (364 - 175 ^ 0xbf);
        this.frameRotationTable = frameRotationInit;
        // Game.world.player must be set before any GameScene is created.
        this.player = Game.world.player;
        // Both offsets compute to 80, so the scene starts 80 units left of and 80 units above the
        // player.
        this.idX = (short) (this.player.idX - (667 - 587));
        this.idY = (short) (this.player.idY - (816 - 383 ^ 0x1e1));

        // Filling every trail slot with the start point keeps the first frames from drawing
        // segments at (0, 0).
        for (int index = 429 - 383 ^ 0x2e; index < this.trailX.length; index++) {
            this.trailX[index] = this.idX;
            this.trailY[index] = this.idY;
        }
        this.mover = new EmptyKeyListener(this);
        this.projectile = new Missile3();
        this.projectile.accelerate = 93 - 92 != 0;
        this.projectile.setAngle(446 - 426);
        // The projectile starts at the scene's position with the player as its first target.
        this.projectile.init(686 - 679, this.idX, this.idY, 0x31c ^ 0x31b, this.player);
    }

    /**
     * Advances one frame: move, refresh facing, shift the trail, then possibly fire.
     */
    public final void update() {
        tickTimers();
        this.projectile.update();
        if (this.projectile.finished) {
            // Pick a new random waypoint near the target once the current one is reached
            this.projectile.finished = (603 - 440 ^ 0xa3) != 0;
            this.projectile.age = 0x28b ^ 0x28b;
            // Both axes use player minus 80 plus nextRandom(160). For example, with the player at
            // x 200 and a random value of 30, the waypoint x is 150.
            this.mover.idX = (short) (this.player.idX -
                    (997 - 917) +
                    GameAssets.nextRandom(188 - 28));
            this.mover.idY =
                    (short) (this.player.idY - (447 - 275 ^ 0xfc) + GameAssets.nextRandom(291 - 131));
            this.projectile.target = this.mover;
        }
        this.idX = (short) this.projectile.x;
        this.idY = (short) this.projectile.y;
        // The divisor evaluates to 2.
        this.angleIndex = this.projectile.angle / (870 - 500 ^ 0x170);
        // Uses the direction from trail point 11 to trail point 9, with y negated, then halves the
        // index that findAngleIndex returns.
        this.aimIndex =
                PathSprite.findAngleIndex(GeoUtils.angle(this.trailX[953 - 944] - this.trailX[356 - 345],
                        -(this.trailY[461 - 364 ^ 0x68] - this.trailY[341 - 330]))) /
                        (700 - 698);
        // The modulus computes to 2, so the trail advances every other frame.
        if (Game.frameCounter % (803 - 400 ^ 0x191) == 0) {
            // Shift the trail by one segment and put the head at the current position
            for (int index = this.trailX.length - (313 - 134 ^ 0xb2); index > 0; index--) {
                this.trailX[index] = this.trailX[index - (218 - 217)];
                this.trailY[index] = this.trailY[index - (465 - 425 ^ 0x29)];
            }
            this.trailX[0x22f ^ 0x22f] = this.idX;
            this.trailY[0x97 ^ 0x97] = this.idY;
        }
        // True on one frame out of every twenty, when the counter modulo 20 equals 10.
        if (Game.frameCounter % (839 - 819) == 534 - 524) {
            // dist measures from the player to trail point 2, and distOffset from the player to
            // the body point. Every y value here is lifted by 50, matching the draw height.
            int dist = GeoUtils.distance(this.player.idX, this.player.idY, this.trailX[0x291 ^
                    0x293], this.trailY[0xd ^ 0xf] - (0x1a3 ^ 0x191));
            int distOffset = GeoUtils.distance(this.player.idX, this.player.idY,
                    this.idX + this.offsetXTable[this.angleIndex], this.idY +
                            this.offsetYTable[this.angleIndex] - (0x1f7 ^ 0x1c5));
            int angleA = GeoUtils.angle(this.player.idX - this.trailX[561 - 216 ^ 0x15b],
                    -(this.player.idY - (this.trailY[0x213 ^ 0x211] - (713 - 663))));
            int angleB = GeoUtils.angle(this.player.idX - (this.idX + this.offsetXTable[this.angleIndex]),
                    -(this.player.idY - (this.idY + this.offsetYTable[this.angleIndex] -
                            (411 - 98 ^ 0x10b))));
            // Fires only when the player is farther from trail point 2 than from the body point,
            // and the two directions to the player differ by less than 50 angle units.
            if (dist > distOffset && GeoUtils.abs(angleA - angleB) < 254 - 204) {
                // The shot angle points from the body point toward trail point 2, with y negated
                // as in the other angle calls.
                int shotAngle = GeoUtils.angle(this.trailX[0x81 ^ 0x83] -
                                (this.idX + this.offsetXTable[this.angleIndex]),
                        -(this.trailY[174 - 172] - (421 - 69 ^ 0x152) -
                                (this.idY + this.offsetYTable[this.angleIndex] -
                                        (533 - 483))));
                // The multipliers compute to -10 and +10 with shifts of 10. The spawn point
                // therefore moves against the shot direction, which is cos and minus sin on screen
                // once y is flipped.
                int dx = (-401 - 37 ^ 0x1bc) * GeoUtils.cosine(shotAngle) >> (
                        0x1a ^ 0x10);
                int dy = -((810 - 820) * GeoUtils.sine(shotAngle)) >> (
                        0x1aa ^ 0x1a0);
                // Spawns effect type 4, owned by this scene and given the player, at the adjusted
                // body point along shotAngle.
                GameCanvas2.spawnEffect(992 - 988, this, this.player,
                        this.idX + this.offsetXTable[this.angleIndex] + dx,
                        this.idY + this.offsetYTable[this.angleIndex] -
                                (293 - 172 ^ 0x4b) + dy, 794 - 794,
                        (byte) (760 - 475 ^ 0x11d),
                        shotAngle);
            }
        }
    }

    /**
     * Paints back to front: background copies, back animations, tail frame, body and trail in
     * facing order, then front animations.
     */
    public final void draw(Graphics graphics) {
        // Draws the background at trail point 11, then at points 0 through 10, then at the current
        // position: thirteen copies. Anchor 3 is HCENTER | VCENTER.
        graphics.drawImage(backgroundImage, this.trailX[311 -
                300], this.trailY[0x181 ^ 0x18a], 0x10f ^ 0x10c);
        for (int index = 867 - 867; index < this.trailX.length - (391 - 273 ^ 0x77); index++) {
            graphics.drawImage(backgroundImage, this.trailX[index],
                    this.trailY[index], 771 - 419 ^ 0x163);
        }
        graphics.drawImage(backgroundImage, this.idX, this.idY, 222 - 219);
        if (backAnimations != null) {
            for (int index = 286 - 286; index < backAnimations.size(); index++) {
                ((Animation) backAnimations.elementAt(index)).drawAt(graphics, this.idX, this.idY);
            }
        }
        // Draws the tail frame chosen by aimIndex at trail point 11, shifted by the drawX and
        // drawY tables and lifted by 50.
        graphics.drawRegion(spriteSheet, spriteData.regionX[this.frameSelectTable[this.aimIndex]],
                spriteData.regionY[this.frameSelectTable[this.aimIndex]],
                spriteData.regionWidth[this.frameSelectTable[this.aimIndex]],
                spriteData.regionHeight[this.frameSelectTable[this.aimIndex]],
                this.frameRotationTable[this.aimIndex],
                this.trailX[260 - 241 ^ 0x18] + this.drawXTable[this.aimIndex],
                this.trailY[0x198 ^
                        0x193] + this.drawYTable[this.aimIndex] - (0x1b8 ^ 0x18a), 932 - 929);
        // Draw order of trail and body depends on the facing direction
        if ((this.angleIndex != (237 - 146 ^ 0x5a) &&
                this.angleIndex != (0x300 ^ 0x302) &&
                this.angleIndex != (250 - 227 ^ 0x14))) {
            // For angleIndex 1, 2 or 3 the body is drawn first, so the trail covers it. For any
            // other facing the body is drawn over the trail.
            paintTrail(graphics);
            paintBody(graphics);
        } else {
            paintBody(graphics);
            paintTrail(graphics);
        }
        // Front animations are drawn last, so they appear above the body and the trail.
        if (frontAnimations != null) {
            for (int index = 424 - 424; index < frontAnimations.size(); index++) {
                ((Animation) frontAnimations.elementAt(index)).drawAt(graphics, this.idX, this.idY);
            }
            return;
        }
    }

    private void paintTrail(Graphics graphics) {
        // Draws sprite frame 5, untransformed, at trail points 0 through 10, each 50 units up.
        // Point 11 carries the tail frame instead.
        for (int index = 0x24e ^ 0x24e; index < this.trailX.length - (600 - 228 ^ 0x175); index++) {
            graphics.drawRegion(spriteSheet, spriteData.regionX[620 - 499 ^ 0x7c],
                    spriteData.regionY[94 - 89], spriteData.regionWidth[225 - 220],
                    spriteData.regionHeight[230 - 225], 171 - 171, this.trailX[index],
                    this.trailY[index] - (665 - 399 ^ 0x138), 713 - 710);
        }
    }

    private void paintBody(Graphics graphics) {
        // frameIndexTable and frameTransformTable map the facing to a sheet frame and a transform.
        // Entries left unset are 0, which selects frame 0 with no transform.
        graphics.drawRegion(spriteSheet, spriteData.regionX[this.frameIndexTable[this.angleIndex]],
                spriteData.regionY[this.frameIndexTable[this.angleIndex]],
                spriteData.regionWidth[this.frameIndexTable[this.angleIndex]],
                spriteData.regionHeight[this.frameIndexTable[this.angleIndex]],
                this.frameTransformTable[this.angleIndex],
                this.idX + this.offsetXTable[this.angleIndex],
                this.idY + this.offsetYTable[this.angleIndex] - (0xf0 ^ 0xc2), 956 - 953);
    }

    /**
     * Returns its argument for values 1 through 5 and 0 for anything else.
     */
    private static int selectVariant(int variant) {
        switch (variant) {
            case 1:
                return 953 - 952;
            case 2:
                return 255 - 227 ^ 0x1e;
            case 3:
                return 0x341 ^ 0x342;
            case 4:
                return 461 - 457;
            case 5:
                return 575 - 482 ^ 0x58;
            default:
                return 439 - 391 ^ 0x30;
        }
    }

    // Decodes length-prefixed strings from text into out, starting at offset
    private static void loadStrings(String text, int key, String[] out, int offset) {
        char[] chars = text.toCharArray();
        for (int index = 0x120 ^ 0x120; index < chars.length; index++) {
            int keyPart;
            // The key part cycles every seven characters, since the modulus evaluates to 7.
            switch (index % (879 - 411 ^ 0x1d3)) {
                case 0:
                    keyPart = 24385 - 73 ^ 2;
                    break;
                case 1:
                    keyPart = 1712 - 200 ^ 0x7f;
                    break;
                case 2:
                    keyPart = 38838 - 650;
                    break;
                case 3:
                    keyPart = 13491 - 682;
                    break;
                case 4:
                    keyPart = 57788 - 893;
                    break;
                case 5:
                    keyPart = 50224 - 469 ^ 0x1a3;
                    break;
                default:
                    keyPart = 9663 - 173;
                    break;
            }
            // Each character is XORed with both the caller's key and the position's key part.
            chars[index] ^= key ^ keyPart;
        }
        int pos = 0xe1 ^ 0xe1;
        int outIndex = offset;
        // The decoded text is a run of records: one length character, then that many characters.
        // The strings fill consecutive slots of out from offset.
        while (pos < chars.length) {
            char len = chars[pos];
            pos++;
            // Interning makes equal decoded strings share one instance.
            out[outIndex] = new String(chars, pos, len).intern();
            pos += len;
            outIndex++;
        }
    }
}
