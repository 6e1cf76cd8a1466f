/*
 * Drives one flying projectile from a source to a target sprite and draws it. layout() must run
 * first, because it initialises the Missile3 with its target and sets the state that picks the
 * trail, the impact effects and the image. Each update() advances the missile, copies its position
 * and spawns trail sprites for the state. On the tick the missile reports finished, update() also
 * spawns impact effects and floating text at the target, marks the target hurt, and may start a
 * bounce or fall. paint() draws a tile-image frame chosen by state, or overlayImage for states of
 * 20 and above.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteRenderer extends Widget2 {
    public SpriteRenderer() {
        // Each row of frameTable holds the frames for one value of projectile.offsetX, with each
        // frame repeated twice so state 10 shows every image for two ticks.
        this.projectile = new Missile3();
        this.frameTable = new byte[][]{
            new byte[]{0, 0, 1, 1},
            new byte[]{2, 2, 3, 3},
            new byte[]{4, 4, 5, 5}
        };
        this.cycle = 0;
    }

    /**
     * Only forwards the angle to the missile; this class keeps no copy of it.
     */
    public final void setIndex(int i) {
        this.projectile.setAngle(i);
    }

    public final void layout(int id, int x, int y, int info, byte behavior, GameSprite source, GameSprite target) {
        // Only the source's frameWidth is passed on, while the target reference is kept inside the
        // missile and read back when it finishes.
        this.projectile.init(id, x, y, source.frameWidth, target);
        this.state = id;
        this.kind = behavior;
        // level and amount both take info and are assigned nowhere else in this class, so the two
        // floating-text branches below print the same number.
        this.level = info;
        this.amount = info;
    }

    public final void update() {
        this.projectile.update();
        this.screenX = this.projectile.x;
        this.screenY = this.projectile.y;
        if (this.projectile.finished) {
            // Impact effects are placed relative to the target's idX/idY rather than the missile's
            // last position.
            short textX = this.projectile.target.idX;
            short textY = this.projectile.target.idY;
            switch (this.state) {
                case 0:
                    Game.world.playEffectAt(textX, textY);
                    break;
                case 1:
                    SpriteList.spawnFront(textX, textY - 10, 3);
                    SpriteList.spawnBack(textX, textY - 25, 11);
                    SpriteList.spawnFront(textX, textY - 15, 11);
                    SpriteList.spawnFront(textX - 10, textY - 20, 11);
                    SpriteList.spawnFront(textX + 10, textY - 20, 11);
                    break;
                case 2:
                    SpriteList.spawnFront(textX, textY - 10, 5);
                    break;
                case 3:
                    SpriteList.spawnFront(textX, textY - 10, 7);
                    break;
                case 4:
                    SpriteList.spawnBack(textX, textY - 25, 15);
                    SpriteList.spawnFront(textX, textY - 15, 15);
                    SpriteList.spawnFront(textX - 10, textY - 20, 15);
                    SpriteList.spawnFront(textX + 10, textY - 20, 15);
                    break;
                case 5:
                case 7:
                    SpriteList.spawnFront(textX, textY - 10, 30);
                    break;
                case 8:
                    SpriteList.spawnFront(textX, textY - 10, 3);
                    SpriteList.spawnBack(textX, textY - 25, 11);
                    SpriteList.spawnFront(textX, textY - 15, 9);
                    SpriteList.spawnFront(textX - 10, textY - 20, 11);
                    SpriteList.spawnFront(textX + 10, textY - 20, 9);
                    break;
                case 9:
                    SpriteList.spawnFront(textX, textY - 15, 50);
                    break;
                default:
                    break;
            }

            // kind 0 shows no label, and the bound check stops an out-of-range kind from indexing
            // past StringTable2.labels.
            if (this.kind != 0 && this.kind < StringTable2.labels.length) {
                Game.world.addFloatingText(StringTable2.labels[this.kind], 0, textX, textY - 25, 1, -2);
            }

            // An amount equal to 2000000 suppresses the number text entirely, while 0 shows
            // strings[1] instead of a number.
            if (this.amount != 2000000) {
                if (this.amount != 0) {
                    if (this.state < 20) {
                        Game.world.addFloatingText(new StringBuffer(strings[0]).append(this.amount).toString(), 0, textX, textY - 15, 1, -2);
                    } else {
                        Game.world.addFloatingText(new StringBuffer(strings[0]).append(this.level).toString(), 0, textX, textY - 15, 1, -2);
                    }
                } else {
                    Game.world.addFloatingText(strings[1], 0, textX, textY - 15, 1, -2);
                }
            }

            // Marks the target hurt on every impact, whatever the state or kind.
            this.projectile.target.hurtState = 2;
            // The type field decides the cast: 1 to Enemy, 0 to Actor. Only kind 0 (bounce, effect
            // 11) and kind 2 (fall, effect 12) trigger a reaction; any other kind leaves the
            // target's motion alone.
            if (this.projectile.target.type == 1) {
                if (this.kind == 0) {
                    ((Enemy)this.projectile.target).startBounce();
                    SpriteList.front.addElement(new AnimatedSprite3(textX, textY - 10, 11));
                } else if (this.kind == 2) {
                    ((Enemy)this.projectile.target).startFall();
                    SpriteList.front.addElement(new AnimatedSprite3(textX, textY - 10, 12));
                }
            } else if (this.projectile.target.type == 0) {
                if (this.kind == 0) {
                    ((Actor)this.projectile.target).startBounce();
                    SpriteList.front.addElement(new AnimatedSprite3(textX, textY - 10, 11));
                } else if (this.kind == 2) {
                    ((Actor)this.projectile.target).startFall();
                    SpriteList.front.addElement(new AnimatedSprite3(textX, textY - 10, 12));
                }
            }

            // Set only on the tick the missile finishes, after all impact output has been spawned.
            this.active = true;
        }

        // Trail output runs on every tick, including the finishing one, using the position copied
        // above.
        switch (this.state) {
            case 0:
                SpriteList.spawnFront(this.screenX, this.screenY, 1);
                break;
            case 1:
                SpriteList.spawnFront(this.screenX, this.screenY, 2);
                break;
            case 2:
                SpriteList.spawnFront(this.screenX, this.screenY, 4);
                break;
            case 3:
                SpriteList.spawnFront(this.screenX, this.screenY, 6);
                SpriteList.spawnFront(this.screenX, this.screenY, 7);
                break;
            case 4:
                SpriteList.spawnFront(this.screenX, this.screenY, 8);
                break;
            case 5:
            case 7:
                SpriteList.spawnFront(this.screenX, this.screenY, 29);
                break;
            case 6:
            default:
                break;
            case 8:
                // State 8 leaves no trail.
                return;
            case 9:
                SpriteList.spawnBack(this.screenX, this.screenY + 25, 59);
                SpriteList.addBack(new Particle(this.screenX, this.screenY + 25));
                SpriteList.addBack(new Particle(this.screenX, this.screenY + 25));
                // cycle counts 0 to 3 and wraps, so 3 becomes 4, fails the check and resets to 0;
                // paint() uses it as the frame row for state 9.
                ++this.cycle;
                if (this.cycle > 3) {
                    this.cycle = 0;
                }
                break;
            case 10:
                ++this.frame;
                // Every row has four entries, so frame runs 0 to 3. offsetX must be 0, 1 or 2 to
                // select a row.
                if (this.frame > this.frameTable[this.projectile.offsetX].length - 1) {
                    this.frame = 0;
                }

                // For example, offsetX 1 and frame 2 give frameOffset 3.
                this.frameOffset = this.frameTable[this.projectile.offsetX][this.frame];
        }

    }

    public final void paint(Graphics g) {
        // A state below 20 must also be 0 to 10, the range of imageIds.
        if (this.state < 20) {
            int index;
            Image image;
            if (imageIds[this.state] != -1 && (image = GameAssets.getTileImage(index = imageIds[this.state])) != null) {
                if (this.state != 10 && this.state != 9) {
                    // Source rows are stacked vertically: the row index times the frame height
                    // (frameTable[1]) gives the y offset, and frameTable[0] gives the width.
                    // offsetY is passed as the transform, and anchor 3 (HCENTER|VCENTER) centres
                    // the frame on screenX/screenY.
                    g.drawRegion(image, 0, this.projectile.offsetX * PathSprite.frameTable[1][index], PathSprite.frameTable[0][index], PathSprite.frameTable[1][index], this.projectile.offsetY, this.screenX, this.screenY, 3);
                } else if (this.state == 10) {
                    g.drawRegion(image, 0, this.frameOffset * PathSprite.frameTable[1][index], PathSprite.frameTable[0][index], PathSprite.frameTable[1][index], this.projectile.offsetY, this.screenX, this.screenY, 3);
                } else if (this.state == 9) {
                    // State 9 always draws untransformed, animating through cycle instead of the
                    // missile's row.
                    g.drawRegion(image, 0, this.cycle * PathSprite.frameTable[1][index], PathSprite.frameTable[0][index], PathSprite.frameTable[1][index], 0, this.screenX, this.screenY, 3);
                }
            }
        } else {
            // States of 20 and above skip the tile lookup and draw one shared image centred at the
            // missile.
            g.drawImage(overlayImage, this.screenX, this.screenY, 3);
        }

    }

    /**
     * Maps 1 to 5 onto themselves and any other value to 0, so 7 or -1 both give 0.
     */
    private static int mapIndex(int index) {
        switch (index) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    private int amount;
    /**
     * Selects trail, impact and image behaviour. Values 0 to 10 are tile-drawn, and 20 and above
     * use the overlay.
     */
    private int state;
    /**
     * Impact reaction and label selector taken from layout's behavior argument.
     */
    private byte kind;
    private int level;
    private Missile3 projectile;
    private byte[][] frameTable;
    private byte cycle;
    private byte frameOffset;
    private int frame;
    private static int[] imageIds;
    private int screenX;
    private int screenY;
    public static Image overlayImage;

    /**
     * strings[0] is the prefix placed before the amount, and strings[1] is shown when the amount
     * is 0.
     */
    private static final String[] strings = new String[2];

    static {
        decodeStrings("", 7813, strings, 0);
        Blank.fill(strings);
        int i = 21170 << 16 | 2565;
        // Indexed by state, this gives the tile image id. -1 means nothing is drawn for states 0,
        // 1, 2 and 7.
        imageIds = new int[]{-1, -1, -1, 4, 3, 4, 6, -1, 7, 16, 19};
    }

    // Unmasks the packed table, then splits it into entries that each start with a length char.
    private static void decodeStrings(String encoded, int key, String[] keys, int xorKey) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int cipher;
            // The mask repeats every seven chars, and each char is XORed with key combined with
            // its position's constant.
            switch (i % 7) {
                case 0:
                    cipher = 46949;
                    break;
                case 1:
                    cipher = 11979;
                    break;
                case 2:
                    cipher = 39085;
                    break;
                case 3:
                    cipher = 63285;
                    break;
                case 4:
                    cipher = 14190;
                    break;
                case 5:
                    cipher = 60172;
                    break;
                default:
                    cipher = 3718;
            }

            chars[i] = (char) (chars[i] ^ (key ^ cipher));
            ++i;
        }

        i = 0;

        // The second pass reads a length char, takes that many following chars as one entry, and
        // stores each entry in keys starting at index xorKey. The decoded data therefore decides
        // how many slots are filled, and keys must be large enough for them.
        for (int j = xorKey; i < chars.length; ++j) {
            char length = chars[i++];
            // Interning lets equal decoded entries share one String instance.
            keys[j] = (new String(chars, i, length)).intern();
            i += length;
        }

    }
}
