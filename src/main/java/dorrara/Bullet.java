/*
 * Moves a homing projectile toward a parent sprite, draws it, and reacts when it reaches its
 * target. The constructor places it at an offset from the parent chosen by kind (0 to 3) and
 * direction. Each update call re-aims at the owner's current position, steps along that heading
 * and leaves a trail sprite. When its box meets the target box it spawns an effect, removes itself
 * from SpriteList.front, bounces the owner and posts floating text with the owner's score. paint
 * then draws it, using the frame value that update sets.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class Bullet extends AnimatedSprite3 {
    private int speed;
    private int stepX;
    private int stepY;
    private int angle;
    private int targetX;
    private int targetY;
    private int deltaX;
    private int deltaY;
    private int direction;
    private GameSprite owner;
    private int kind;
    private int ownerHeight;
    private int frame;

    private static final String[] stringTable = (new String[1]);

    /**
     * The spawn point depends on kind and direction; for example, kind 0 with direction 0 starts
     * at (idX - 100, idY - 100), while kind 2 with direction 1 starts at (idX + 10, idY - 200).
     */
    public Bullet(GameSprite parent, int kind, int direction, int speed) {
        this.owner = parent;
        this.kind = kind;
        if (kind == 0) {
            this.posX = parent.idX - (direction == 0 ? 100 : 20);
            this.posY = parent.idY - 100 - (direction == 0 ? 0 : 100);
            this.targetX = parent.idX + (direction == 0 ? 0 : -20);
        } else if (kind == 1) {
            this.posX = parent.idX + (direction == 0 ? 100 : -10);
            this.posY = parent.idY - 100 - (direction == 0 ? 0 : 100);
            this.targetX = parent.idX + (direction == 0 ? 0 : -10);
        } else if (kind == 2) {
            this.posX = parent.idX + (direction == 0 ? 100 : 10);
            this.posY = parent.idY + (direction == 0 ? 100 : -200);
            this.targetX = parent.idX + (direction == 0 ? 0 : 10);
        } else {
            this.posX = parent.idX - (direction == 0 ? 100 : 20);
            this.posY = parent.idY + (direction == 0 ? 100 : -200);
            this.targetX = parent.idX + (direction == 0 ? 0 : 20);
        }
        this.targetY = parent.idY;
        this.direction = direction;
        // This first heading and the steps below are recomputed by update before any movement, so
        // they only matter if the bullet is read before its first update.
        this.angle = GeoUtils.angle(this.posX - parent.idX, parent.idY - (parent.frameHeight >> 1) - this.posY);
        this.speed = speed;
        // The product is divided by 1024 with a right shift; for example, speed 8 with a cosine
        // result of 512 gives a step of (8 * 512) >> 10 = 4.
        this.stepX = (speed * GeoUtils.cosine(angle)) >> 10;
        this.stepY = (speed * GeoUtils.sine(angle)) >> 10;
        this.ownerHeight = parent.frameHeight;
    }

    public final void update() {
        // With a null owner the target keeps its last values, so the bullet keeps homing on a
        // fixed point.
        if (owner != null) {
            if (kind == 0) {
                targetX = owner.idX + (direction == 0 ? -4 : -20);
                targetY = owner.idY;
            } else if (kind == 1) {
                targetX = owner.idX + (direction == 0 ? 8 : -10);
                targetY = owner.idY;
            } else if (kind == 2) {
                targetX = owner.idX + (direction == 0 ? 4 : 10);
                targetY = owner.idY;
            } else {
                targetX = owner.idX + (direction == 0 ? -8 : 20);
                targetY = owner.idY;
            }
        }
        this.deltaX = targetX - this.posX;
        // The vertical aim sits half the owner's frame height above targetY rather than at targetY
        // itself.
        this.deltaY = (targetY - (ownerHeight >> 1)) - this.posY;
        this.angle = GeoUtils.angle(deltaX, deltaY);
        this.stepX = (speed * GeoUtils.cosine(angle)) >> 10;
        this.stepY = (speed * GeoUtils.sine(angle)) >> 10;
        posX += stepX;
        posY += stepY;
        // A trail sprite is added behind the bullet on every tick, and direction picks which of
        // two ids it uses.
        SpriteList.spawnBack(posX, posY, direction == 0 ? 32 : 29);
        // Hit once the bullet's box overlaps the target's box.
        if (GameAssets.rectsOverlap(posX - 20, posX + 20, targetX - ownerHeight / 2, targetX + ownerHeight / 2, posY - 20, posY + 20, targetY - ownerHeight / 2, targetY + ownerHeight / 2)) {
            SpriteList.spawnFront(targetX, targetY - 10, direction == 0 ? 38 : 30);
            // Nothing returns after the removal, so the frame selection below still runs on the
            // tick the bullet hits.
            SpriteList.front.removeElement(this);
            if (owner != null) {
                // The score is read before startBounce, so the text shows the value as it stood
                // before that call.
                int c = owner.score;
                
                owner.startBounce();
                
                Game.world.addFloatingText(new StringBuffer(stringTable[0]).append(c).toString(), 0, owner.idX, owner.idY + owner.column - 15, 1, -2);
            }
        }
        // Only direction 1 skips this, keeping its frame, since paint draws that direction from a
        // tile image and ignores frame.
        if (direction != 1) {
            if (kind == 0) {
                frame = 0;
                return;
            }
            if (kind == 1) {
                frame = 2;
                return;
            }
            if (kind == 2) {
                frame = 1;
                return;
            }
            frame = 7;
        }
    }

    public final void paint(Graphics g) {
        // Anchor 3 combines HCENTER and VCENTER, so both images are centred on (posX, posY).
        if (direction == 1) {
            if (GameAssets.getTileImage(4) != null) {
                
                g.drawRegion(GameAssets.getTileImage(4), 0, 0, 24, 24, 5, posX, posY, 3);
            }
            return;
        }
        if (GameAssets.getSpriteImage(31) != null) {
            
            // frame is passed as drawRegion's transform argument, so each kind shows the same 20
            // by 20 region in a different orientation.
            g.drawRegion(GameAssets.getSpriteImage(31), 0, 0, 20, 20, frame, posX, posY, 3);
        }
    }

    /**
     * Returns 1 to 5 unchanged and maps every other key to 0.
     */
    private static int lookupFrame(int key) {
        switch (key) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
            default: return 0;
        }
    }

    // Decodes the packed, length-prefixed string table.
    static {
        String s = "";
        char[] buf = s.toCharArray();
        int key = 0xDF6;
        // Each char is XORed with the fixed key and one of seven masks, chosen by the index modulo
        // 7, so the masks repeat every seven chars.
        for (int i = 0; i < buf.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 21752;
                    break;
                case 1:
                    mask = 34039;
                    break;
                case 2:
                    mask = 14611;
                    break;
                case 3:
                    mask = 63002;
                    break;
                case 4:
                    mask = 27592;
                    break;
                case 5:
                    mask = 22241;
                    break;
                default:
                    mask = 8377;
                    break;
            }
            buf[i] ^= key ^ mask;
        }
        int pos = 0;
        int idx = 0;
        // Each record is a length char followed by that many chars, stored in stringTable from
        // slot 0 upward.
        while (pos < buf.length) {
            int len = buf[pos++];
            stringTable[idx++] = new String(buf, pos, len).intern();
            pos += len;
        }
        Blank.fill(stringTable);
        int marker = 0x4B6261DA;
    }
}
