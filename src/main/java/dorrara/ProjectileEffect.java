/*
 * An animated sprite that first rises from a launch point, then travels along a precomputed
 * straight path to a target, and marks itself finished on arrival. The constructor samples the
 * path into xs and ys. Each update call advances delay, timer and step by one tick, and paint
 * draws from those same fields, so it shows whatever state the last update left. Spawned effects
 * mark takeoff and impact. A floating text built from a table prefix and target.score appears for
 * targets with a nonzero score other than 2000000.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProjectileEffect extends AnimatedSprite3 {

    private int[] xs;
    private int[] ys;
    private int dx;
    private int dy;
    private int step;
    private int timer;
    private int startY;
    private int targetX;
    private int targetY;
    private int frame;
    private byte phaseX;
    private byte phaseY;
    private int delay;
    private boolean active;
    private short kind;
    private GameSprite target = null;
    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 34583, strings, 0);
        Blank.fill(strings);
        int i = 18069 << 16 | 13822;
    }

    /**
     * The rising sprite starts 30 below y and climbs to startY, which is 60 above y. The path runs
     * from (x, startY) to (toX, toY).
     */
    public ProjectileEffect(int x, int y, int toX, int toY, GameSprite target, int startDelay) {
        this.target = target;
        posX = x;
        posY = y + 30;
        targetX = toX;
        targetY = toY;
        frame = 15;
        startY = y - 60;
        delay = startDelay;
        dx = targetX - posX;
        dy = targetY - startY;
        // Uses one path point per 20 units of Manhattan distance, with a minimum of 2. For
        // example, dx 100 and dy -60 give 160 / 20 = 8 points.
        int length = (Math.abs(dx) + Math.abs(dy)) / 20 ;
        if (length < 2) {
            length = 2;
        }

        xs = new int[length];
        ys = new int[length];

        for (int i = 0; i < length; ++i) {
            // Multiplying before dividing keeps integer precision; with i = 7, dx = 100 and 8
            // points, the offset is 700 / 8 = 87. The samples stop short of the target, which is
            // written into the last slot on arrival.
            xs[i] = posX + i * dx / length;
            ys[i] = startY + i * dy / length;
        }

        kind = 55;
    }

    public final void paint(Graphics graphics) {
        // Nothing is drawn while the start delay is still counting down.
        if(delay < 0) {
            if (posY > startY) {
                Image image;
                if ((image = GameAssets.getSpriteImage(kind)) != null) {
                    // The image holds two stacked halves, and phaseY (0 or 1) picks which one.
                    // Anchor 3 is HCENTER | VCENTER, so the half is centred on posX, posY.
                    graphics.drawRegion(image, 0, phaseY * image.getHeight() / 2, image.getWidth(), image.getHeight() / 2, 0, posX, posY, 3);
                }
            }

            Image effect;
            if (active && (effect = GameAssets.getTileImage(frame)) != null) {
                // The frame's width and height come from rows 0 and 1 of SpriteSizes.table. phaseX
                // (0..2) selects one of three stacked frames, which is drawn centred on the
                // current path point.
                graphics.drawRegion(effect, 0, phaseX * SpriteSizes.table[1][frame], SpriteSizes.table[0][frame], SpriteSizes.table[1][frame], 0, xs[step], ys[step], 3);
            }

        }
    }


    public final void update() {
        // phaseX cycles 0, 1, 2 and phaseY cycles 0, 1 on every tick, including ticks spent
        // waiting out the delay.
        phaseX = (byte) ((phaseX + 1) % 3);
        phaseY = (byte) ((phaseY + 1) % 2);
        // delay counts down to -1. For example, a start delay of 2 goes 2→1→0→-1, so the effect
        // stays idle for two ticks and starts acting on the third.
        if(delay >= 0) {
            delay -= 1;
        }

        if(delay < 0) {
            if (posY > startY) {
                // Rises 10 per tick, so climbing from y + 30 to y - 60 takes 9 ticks.
                posY -= 10;
            }

            // timer advances only after the rise ends, and it stops at 7.
            if (posY <= startY && timer <= 6) {
                ++timer;
            }

            // timer equals 2 on exactly one tick, so the takeoff effect spawns once.
            if (timer == 2) {
                SpriteList.spawnFront(posX, posY, 54);
            }

            if(timer >= 6 && !active) {
                active = true;
            }

            // Travel starts once timer exceeds 6, one tick after the path effect becomes visible.
            if (timer > 6 && step < xs.length) {
                ++step;
            }

            // step is clamped back to the last index, so paint never reads past the arrays. That
            // last point is set to the exact target before the impact effect spawns.
            if(step >= xs.length) {
                step = xs.length-1;
                xs[step] = targetX;
                ys[step] = targetY;
                SpriteList.spawnFront(targetX, targetY, 53);
                finished = true;
                // The floating text is skipped for a null target, a zero score, or a score of
                // 2000000.
                if(target != null && target.score != 0&& target.score != 2000000) {
                    Game.world.addFloatingText(new StringBuffer(strings[0]).append(target.score).toString(), 0, target.idX, target.idY + target.column - 15, 1, -2);
                }
            }
        }
    }

    private static int mapSlot(int ffId) {
        switch (ffId) {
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

    // Decodes XOR-masked, length-prefixed strings into the table.
    private static void decodeStrings(String s, int key, String[] table, int start) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 27370;
                    break;
                case 1:
                    mask = 61365;
                    break;
                case 2:
                    mask = 37505;
                    break;
                case 3:
                    mask = 4565;
                    break;
                case 4:
                    mask = 26141;
                    break;
                case 5:
                    mask = 54224;
                    break;
                default:
                    mask = 65087;
                    break;
            }
            cs[i] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < cs.length) {
            char length = cs[pos];
            pos++;
            table[slot] = new String(cs, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
