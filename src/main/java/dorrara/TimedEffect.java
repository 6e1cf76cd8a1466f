/*
 * Applies one of six timed effects, chosen by kind, to an owner sprite. Once more than lifeSeconds
 * whole seconds have passed, it undoes the effect and removes itself from the owner's sprite list.
 * Kind 0 marks the world busy for the player, kind 1 animates and drains 1000 hp on a two-second
 * beat, and kind 2 sprinkles colored sparks. Kinds 3 and 4 freeze the owner behind a recolored
 * snapshot, and kind 5 halves the owner's frame height. The constructor sets up the state for each
 * kind, update runs the timers and expiry, and paint draws kinds 1 to 4.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimedEffect extends AnimatedSprite3 {

    private GameSprite owner;
    public int lifeSeconds;
    private int startSeconds;
    private AnimatedSprite9 animation;
    private Image image;
    /**
     * Whole-second time of the last kind 1 hp drain.
     */
    private int lastTick;
    /**
     * Owner's frame height before kind 5 halved it, restored on expiry.
     */
    private short savedFrameHeight;
    /**
     * Five spark colors for kind 2, picked at random on each paint.
     */
    private int[] palette;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 19835, strings, 0);
        Blank.fill(strings);
    }

    public TimedEffect(short kind, int lifeSeconds, GameSprite owner) {
        this.owner = owner;
        this.animId = kind;
        this.lifeSeconds = lifeSeconds;
        // Whole seconds since the epoch; update measures expiry from this.
        this.startSeconds = (int) (System.currentTimeMillis() / 1000L);

        switch (kind) {
            case 0:
                // Only the player's kind 0 effect sets the world busy flag; for any other owner it
                // removes itself from owner.sprites.
                if (owner.id == Game.world.player.id) {
                    Game.world.busy = true;
                    break;
                }
                owner.sprites.removeElement(this);
                break;
            case 1:
                // Starting one second back makes the first drain fire one whole second after
                // start, and later drains need two: start 100 drains at 101, 103, 105.
                lastTick = (int) (System.currentTimeMillis() / 1000L) - 1;
                animation = new AnimatedSprite9(
                        owner.idX,
                        owner.idY - 17,
                        22
                );
                break;
            case 2:
                int[] paletteColors = new int[5];
                paletteColors[0] = 7053112;
                paletteColors[1] = 7517233;
                paletteColors[2] = 16317187;
                paletteColors[3] = 8386060;
                paletteColors[4] = 16453379;
                palette = paletteColors;
                break;
            case 3:
            case 4:
                int[] table;
                if (kind == 3) {
                    int[] freezePalette = new int[10];
                    freezePalette[0] = -1;
                    freezePalette[1] = -2950406;
                    freezePalette[2] = -4849665;
                    freezePalette[3] = -5778950;
                    freezePalette[4] = -7354371;
                    freezePalette[5] = -9718017;
                    freezePalette[6] = -9786901;
                    freezePalette[7] = -10969884;
                    freezePalette[8] = -11889954;
                    freezePalette[9] = -12811056;
                    table = freezePalette;
                } else {
                    int[] innerPalette = new int[10];
                    innerPalette[0] = -1381912;
                    innerPalette[1] = -3092533;
                    innerPalette[2] = -4408651;
                    innerPalette[3] = -5330011;
                    innerPalette[4] = -6185321;
                    innerPalette[5] = -6711666;
                    innerPalette[6] = -7961734;
                    innerPalette[7] = -8817301;
                    innerPalette[8] = -10330540;
                    innerPalette[9] = -11317177;
                    table = innerPalette;
                }
                // Render the owner into an offscreen image and recolor it with the palette
                image = Image.createImage(50, 105);
                Graphics iconGraphics = image.getGraphics();
                iconGraphics.setColor(-65315);
                iconGraphics.fillRect(0, 0, 50, 105);
                // Maps the owner's point to (25, 100) in the 50x105 image, leaving 5 rows below it
                // for the sprite's lower edge.
                iconGraphics.translate(
                        -owner.idX + 25,
                        -owner.idY + 105 - 5
                );
                owner.draw(iconGraphics);
                image = GameAssets.makeTransparent(image);
                int[] pixels = new int[50 * 105];
                image.getRGB(pixels, 0, 50, 0, 0, 50, 105);
                // Every pixel other than 16777215 is replaced by the palette entry at the absolute
                // value of the pixel's int value divided by this scale.
                int scale = 1864135;
                for (int i = 0; i < pixels.length; i++) {
                    if (pixels[i] != 16777215) {
                        pixels[i] = table[GeoUtils.abs(pixels[i] / scale)];
                    }
                }
                image = Image.createRGBImage(pixels, 50, 105, true);
                // frozen stays set until update expires the kind 3 or 4 effect.
                owner.frozen = true;
                break;
            case 5:
                savedFrameHeight = owner.frameHeight;
                // Integer halving, so 35 becomes 17; the saved value restores the height exactly.
                owner.frameHeight = (short) (owner.frameHeight / 2);
                break;
        }
    }

    @Override
    public final void update() {
        if (animId == 1) {
            animation.update();
            animation.setPosition(owner.idX, owner.idY - 17);

            // Drains 1000 hp, shows strings[0] as floating text 40 above the owner, then clamps hp
            // at 0.
            if (System.currentTimeMillis() / 1000L - lastTick > 1) {
                lastTick = (int) (System.currentTimeMillis() / 1000L);
                owner.hp -= 1000;
                String floatText = strings[0];
                Game.world.addFloatingText(floatText, 4, owner.idX, owner.idY - 40, 0, -1);

                if (owner.hp < 0) {
                    owner.hp = 0;
                }
            }
        }

        // Strict comparison on whole seconds: start 100 with lifeSeconds 3 expires at 104. Kinds 1
        // and 2 have nothing to undo before removal.
        if (System.currentTimeMillis() / 1000L - startSeconds > lifeSeconds) {
            switch (animId) {
                case 0:
                    Game.world.busy = false;
                    break;
                case 3:
                case 4:
                    owner.frozen = false;
                    break;
                case 5:
                    owner.frameHeight = savedFrameHeight;
                    break;
            }

            owner.sprites.removeElement(this);
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        switch (animId) {
            case 1:
                animation.paint(graphics);
                break;
            case 2:
                for (int i = 0; i < 12; i++) {
                    // Twelve 1x5 bars on a circle of radius 8, 30 degrees apart, each given a new
                    // random palette color on every paint so the sparks flicker.
                    int offsetX = 8 * GeoUtils.cosine(i * 30) >> 10;
                    int offsetY = -(8 * GeoUtils.sine(i * 30)) >> 10;
                    graphics.setColor(
                            palette[GameAssets.nextRandom(5)]
                    );
                    graphics.fillRect(
                            owner.idX + offsetX,
                            owner.idY - owner.frameHeight + 4 + offsetY,
                            1,
                            5
                    );
                }
                break;
            case 3:
            case 4:
                // Anchor 33 places the snapshot's bottom center at (idX, idY + 5), matching the
                // translate used when it was drawn.
                graphics.drawImage(
                        image,
                        owner.idX,
                        owner.idY + 5,
                        33
                );
                break;
        }
    }

    // Decodes the packed string table: each entry is a length char followed by that many chars.
    private static void decodeStrings(String data, int key, String[] out, int start) {
        char[] chars = data.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44120;
                    break;
                case 1:
                    mask = 41536;
                    break;
                case 2:
                    mask = 55833;
                    break;
                case 3:
                    mask = 51142;
                    break;
                case 4:
                    mask = 27456;
                    break;
                case 5:
                    mask = 22897;
                    break;
                default:
                    mask = 62755;
                    break;
            }
            // Length chars are encoded as well, so every char must be XORed before the loop below
            // reads any length.
            chars[i] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
}
