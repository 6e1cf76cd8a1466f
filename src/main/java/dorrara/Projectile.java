/*
 * Moves a sprite and its shadow in straight lines toward a target on each update, using
 * fixed-point steps from angles that launch computes once. On arrival both snap to the target and
 * stop. A non-scoring shot is then added to Game.world.projectiles with a random linger timer and
 * an effect, while a scoring one shows its value and a sprite burst. Either way it leaves
 * GameCanvas2.pending, as it also does after straying more than 1000 units; launch must run before
 * update or paint so that positions and angles are set.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Projectile that flies toward a target point, drawn together with its shadow.
public final class Projectile extends Widget2 {
    private short x;
    private short y;
    // shadow position
    private short shadowX;
    private short shadowY;
    private short targetX;
    private short targetY;

    /**
     * Tile index for GameAssets.getTileImage and the PathSprite.frameTable columns; only this
     * initializer sets it.
     */
    private byte kind = 6;
    /**
     * Index into PathSprite.angleFrames and angleTransforms, chosen in launch from the heading.
     */
    private byte direction;
    private byte speed;

    private short angle;
    private short arcAngle;
    private boolean countsScore;
    private int scoreValue;
    /**
     * Linger countdown after a non-scoring arrival; while it is nonzero the arrival test is
     * skipped, because speed is then 0 and the distance stays 0, which would trigger the arrival
     * again on every update.
     */
    private byte timer = 0;

    private static final String[] TEXTS = new String[1];

    static {
        // Fills TEXTS, whose first string is the prefix put before the score number in update.
        decodeStrings("", 61073, TEXTS, 0);
        Blank.fill(TEXTS);
        int key = 0x15EA7F85;
    }

    public Projectile(byte hp) {
    }

    public final void update() {
        // Each step is speed times the trig value shifted right by 10, and y is negated because
        // the angles use an upward y axis. The arithmetic shift rounds toward minus infinity:
        // speed 3 and sine 100 give dy = -300 >> 10 = -1, while a positive 300 would give 0.
        int dx = speed * GeoUtils.cosine(angle) >> 10;
        int dy = -(speed * GeoUtils.sine(angle)) >> 10;
        x += dx;
        y += dy;
        // The shadow moves at the same speed along arcAngle, which aims from its own lower start
        // point at the target.
        int shadowDx = speed * GeoUtils.cosine(arcAngle) >> 10;
        int shadowDy = -(speed * GeoUtils.sine(arcAngle)) >> 10;
        shadowX += shadowDx;
        shadowY += shadowDy;

        // The arrival threshold is twice the speed, e.g. speed 5 ends the flight once the sprite
        // is within 10 units of the target.
        if (timer == 0 && GeoUtils.distance(targetX, targetY, x, y) <= speed << 1) {
            x = shadowX = targetX;
            y = shadowY = targetY;
            speed = 0;

            if (!countsScore) {
                // Linger time is 20 plus nextRandom(30); the projectile stays in world.projectiles
                // until the countdown below reaches 0.
                timer = (byte) (GameAssets.nextRandom(30) + 20);
                Game.world.projectiles.addElement(this);
                Game.world.playEffectAt(x, (short) (y + 10));
            } else {
                if (scoreValue != 0) {
                    Game.world.addFloatingText(new StringBuffer(TEXTS[0])
                            .append(scoreValue).toString(), 0, x, y - 15, 1, -2);
                }

                SpriteList.spawnFront(x, y - 20, 12);
            }

            GameCanvas2.pending.removeElement(this);
        } else if (GeoUtils.distance(targetX, targetY, x, y) > 1000) {
            GameCanvas2.pending.removeElement(this);
        }

        if (timer > 0) {
            timer -= 1;
            if (timer == 0) {
                Game.world.projectiles.removeElement(this);
            }
        }

    }

    public final void paint(Graphics g) {
        if (GameAssets.getTileImage(kind) != null) {
            // The shadow uses the background image with anchor 17 (TOP | HCENTER); the sprite
            // below is centred with anchor 3 (HCENTER | VCENTER).
            g.drawImage(GameAssets.backgroundImage, shadowX, shadowY, 17);
            Image img;
            if ((img = GameAssets.getTileImage(kind)) != null) {
                // Frames are stacked vertically in the tile image: each row is frameTable[1][kind]
                // high and frameTable[0][kind] wide, and angleFrames[direction] picks the row.
                g.drawRegion(img, 0,
                        PathSprite.angleFrames[direction] * PathSprite.frameTable[1][kind],
                        PathSprite.frameTable[0][kind],
                        PathSprite.frameTable[1][kind],
                        PathSprite.angleTransforms[direction], x, y,
                        3);
            }
        }
    }

    /**
     * Initializes the projectile with its launch position, target position,
     * score value and speed, and sets its facing direction toward the target.
     */
    public final void launch(int xPos, int yPos, int score, int targetX, int targetY,
                             byte moveSpeed, boolean showScore) {
        scoreValue = score;
        countsScore = showScore;
        speed = moveSpeed;
        int dx = targetX - xPos;
        int dy = targetY - yPos;
        // The shadow starts at the same x but 30 below the sprite, so its angle to the target
        // differs from the sprite's.
        x = shadowX = (short) xPos;
        y = (short) yPos;
        this.targetX = (short) targetX;
        this.targetY = (short) targetY;
        shadowY = (short) (yPos + 30);

        // direction and angle come from the same vector, with dy negated to turn downward screen y
        // into upward y.
        direction = (byte) PathSprite.findAngleIndex(GeoUtils.angle(dx, -dy));
        angle = (short) GeoUtils.angle(targetX - xPos, -(targetY - yPos));
        arcAngle = (short) GeoUtils.angle(targetX - shadowX, -(targetY - shadowY));
    }

    public final void layout(int playerX, int playerY, int targetX, int targetY,
                             byte unitType, GameSprite targetSprite, GameSprite node) {
    }

    public final void setIndex(int widgetSprite) {
    }

    private static int valueFor(int layEnt) {
        int res;
        switch (layEnt) {
            case 1:
                res = 1;
                break;
            case 2:
                res = 2;
                break;
            case 3:
                res = 3;
                break;
            case 4:
                res = 4;
                break;
            case 5:
                res = 5;
                break;
            default:
                res = 0;
        }

        return res;
    }

    /**
     * XOR-decodes the packed strings into the array, starting at the given offset.
     */
    private static void decodeStrings(String str, int key, String[] arr, int offset) {
        char[] buf = str.toCharArray();
        int i = 0;

        // Each char is XORed with key ^ a mask picked by its position mod 7; the compound ^= keeps
        // only the low 16 bits in the char.
        while (i < buf.length) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 48699;
                    break;
                case 1:
                    mask = 1976;
                    break;
                case 2:
                    mask = 191;
                    break;
                case 3:
                    mask = 1219;
                    break;
                case 4:
                    mask = 41021;
                    break;
                case 5:
                    mask = 50896;
                    break;
                default:
                    mask = 25194;
                    break;
            }

            buf[i] ^= key ^ mask;
            ++i;
        }

        int p = 0;
        int j = offset;

        // The decoded buffer is a run of length-prefixed pieces: a count char, then that many
        // chars. Each piece becomes one interned string at the next array index from offset, e.g.
        // counts 2 then 1 fill arr[offset] and arr[offset + 1].
        while (p < buf.length) {
            char n = buf[p];
            p++;
            arr[j] = new String(buf, p, n).intern();
            p += n;
            j++;
        }
    }
}
