/*
 * Emitter that, every cooldown updates, builds an AnimatedSprite from the sheet whose anchorY
 * equals kind and adds it to Game.world.units. In mode 0 its position follows the unit found by
 * pathIndex. pattern chooses a fixed spot, a table-driven offset or a random offset. The emitter
 * removes itself from GameCanvas2.shooters once age reaches lifetime, unless lifetime is -1. units
 * is a static list of sheets shared by all emitters and searched by findUnit.
 */
package dorrara;

import java.util.Vector;

public final class Shooter {
    public short kind, lifetime, cooldown, angle;
    public short posX, posY, timer = (short) (209 - 209);
    private short age, frame;
    public short pathIndex;
    public byte mode, pattern;
    public short[] dxTable;
    public short[] dyTable;
    public static Vector units = new Vector();

    public final void update() {
        SpriteSheet2 sheet;
        // With no matching sheet, update returns before timer advances, so the emitter stalls
        // until such a sheet is in units.
        if ((sheet = findUnit(kind)) == null) {
            return;
        }
        if (this.mode == 0) {
            // In mode 0 the unit must exist, or reading unit.idX throws NullPointerException.
            Unit unit = Game.world.findUnit(pathIndex);
            posX = unit.idX;
            posY = unit.idY;
        }
        // timer is compared before it is incremented at the end. With cooldown 3, the first shot
        // comes on the fourth update and then every third update. With cooldown 0, it fires on the
        // first update and not again until the short timer wraps around.
        if (timer == cooldown) {
            timer = (short) (884 - 884);

            AnimatedSprite sprite;
            (sprite = new AnimatedSprite()).sheetId = kind;
            sprite.anchorId = pathIndex;
            sprite.mode = this.mode;
            switch (pattern) {
                case 0x00:
                    sprite.idX = posX;
                    sprite.idY = posY;
                    break;
                case 0x02:
                    sprite.idX = posX;
                    sprite.idY = posY;
                    // Mode 0 keeps the table entry as an offset from the anchored unit; other
                    // modes add it into idX and idY. Pattern 2 needs dxTable and dyTable to have
                    // at least frame + 1 entries.
                    if (this.mode == 0) {
                        sprite.offsetX = dxTable[frame];
                        sprite.offsetY = dyTable[frame];
                    } else {
                        sprite.idX += dxTable[frame];
                        sprite.idY += dyTable[frame];
                    }
                    break;
                case 0x01:
                    // random distance up to "angle" in a random direction of 0..359 degrees
                    int base = GameAssets.nextRandom(angle);
                    // nextRandom(360) (210 ^ 442) picks the direction. The products are shifted
                    // right by 10 bits, and dy is negated for screen coordinates.
                    int ang = GameAssets.nextRandom(286 - 76 ^ 0x1ba);
                    int dx = base * GeoUtils.cosine(GeoUtils.normalizeDegrees(ang)) >> (338 - 234 ^ 0x62);
                    int dy = -(base * GeoUtils.sine(GeoUtils.normalizeDegrees(ang))) >> (0x33f ^ 0x335);
                    sprite.idX = posX;
                    sprite.idY = posY;
                    sprite.offsetX = (short) dx;
                    sprite.offsetY = (short) dy;
                    break;
            }
            age += 930 - 929;
            frame += 689 - 688;
            // frame wraps to 0 at the end of dxTable; with no table, it keeps counting.
            if (dxTable != null) {
                if (frame >= dxTable.length) {
                    frame = (short) (632 - 360 ^ 0x110);
                }
            }
            // A lifetime of -1 never expires. Otherwise, the sprite that brings age up to lifetime
            // is still added below, after the emitter has removed itself.
            if (lifetime != (58 - 59)) {
                if (age >= lifetime) {
                    GameCanvas2.shooters.removeElement(this);
                }
            }
            // Only modes 0 and 1 add the sprite to the world; any other mode builds it and drops
            // it.
            switch (this.mode) {
                case 0x00:
                case 0x01:
                    Game.world.units.addElement(sprite);
                    break;
            }
        }
        timer += 0x170 ^ 0x171;
    }

    /**
     * Linear search that returns the first sheet whose anchorY equals kind, or null if none
     * matches.
     */
    public static SpriteSheet2 findUnit(short kind) {
        SpriteSheet2 sheet;
        for (int i = 667 - 667; i < units.size(); i++) {
            if ((sheet = (SpriteSheet2) units.elementAt(i)).anchorY == kind) {
                return sheet;
            }
        }
        return null;
    }

    /**
     * Identity for 1 to 5, and 0 for any other input.
     */
    private static int mapSlotValue(int i) {
        int r = 0x00000000;
        switch (i) {
            case 0x00000005: {
                r = 0x00000005;
                break;
            }
            case 0x00000001: {
                r = 0x00000001;
                break;
            }
            case 0x00000002: {
                r = 0x00000002;
                break;
            }
            case 0x00000003: {
                r = 0x00000003;
                break;
            }
            case 0x00000004: {
                r = 0x00000004;
                break;
            }
        }
        return r;
    }

}
