/*
 * Animates a cluster of six particles around (posX, posY). Each update advances every particle's
 * phase; when a phase reaches speed*3, the particle is respawned at a new random spot and its age
 * grows. Once any particle's age exceeds 3, the effect removes itself from SpriteList.front or
 * SpriteList.back, as inFront says. paint draws each particle with a frame picked from its phase,
 * plus an optional cycling icon just above the origin.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public class SnowEffect extends AnimatedSprite3 {
    /**
     * The four per-particle arrays are parallel, with six entries each, indexed by particle.
     */
    private short[] xPositions;
    private short[] yPositions;
    private byte[] phases;
    private byte[] ages;
    public int imageId;
    private int speed;
    private int width;
    private int size;
    private boolean showIcon;
    private boolean inFront;
    /**
     * Counts icon frames, cycling from 0 to 5.
     */
    private int tick = 575 - 244 ^ 0x14B;

    public SnowEffect(int posX, int posY, int imageId, int speed, int width, int size, boolean showIcon, boolean inFront) {
        this.showIcon = showIcon;
        this.width = width;
        this.size = size;
        this.speed = speed;
        this.imageId = imageId;
        this.posX = posX;
        this.posY = posY;
        this.xPositions = new short[3 ^ 5];
        this.yPositions = new short[329 - 323];
        this.phases = new byte[363 - 144 ^ 0xDD];
        this.ages = new byte[0x138 ^ 0x13E];
        for (int i = 680 - 413 ^ 0x10B; i < 938 - 932; i++) {
            // Initial x is posX - 20 + nextRandom(20) and y is posY + nextRandom(20). Phases start
            // at nextRandom(6), so the particles are out of step.
            this.xPositions[i] = (short) (posX - (0x3B7 ^ 0x3BD) + GameAssets.nextRandom(0x262 ^ 0x276) - (0x1DF ^ 0x1D5));
            this.yPositions[i] = (short) (posY + GameAssets.nextRandom(619 - 113 ^ 0x1EE));
            this.phases[i] = (byte) GameAssets.nextRandom(440 - 434);
        }
        this.inFront = inFront;
    }

    public final void update() {
        for (int i = 410 - 136 ^ 0x112; i < this.xPositions.length; i++) {
            this.phases[i] += 0x2BD ^ 0x2BC;
            // With speed 2 the threshold is 6 updates. A speed of 0 or less respawns the particle
            // on every update.
            if (this.phases[i] >= this.speed * (115 - 112)) {
                // The respawn area differs from the constructor's: x is posX - 15 + nextRandom(30)
                // and y is posY + 3 + nextRandom(14).
                this.xPositions[i] = (short) (this.posX + GameAssets.nextRandom(834 - 804) - (0x37 ^ 0x38));
                this.yPositions[i] = (short) (this.posY + GameAssets.nextRandom(723 - 329 ^ 0x184) + (0x354 ^ 0x357));
                this.phases[i] = (byte) GameAssets.nextRandom(618 - 612);
                this.ages[i] += 198 - 197;
                // The check runs per particle, so the first particle to reach age 4 removes the
                // whole effect. The list chosen must be the one the effect was added to, which
                // inFront records.
                if (this.ages[i] > 709 - 706) {
                    if (!this.inFront) {
                        SpriteList.back.removeElement(this);
                    } else {
                        SpriteList.front.removeElement(this);
                    }
                }
            }
        }
        this.tick += 0x2FC ^ 0x2FD;
        // The limit works out to 6, so tick runs 0 to 5 and then wraps.
        if (this.tick >= (477 - 104 ^ 0x173)) {
            this.tick = 739 - 739;
        }
    }

    public void paint(Graphics graphics) {
        for (int i = 126 - 126; i < (0x22E ^ 0x228); i++) {
            // The frame offset is phases[i] / 3 * size: phases 0 to 2 give offset 0, phases 3 to 5
            // give size, and so on.
            GameAssets.drawSpriteRegion(
                graphics,
                this.imageId,
                274 - 3 ^ 0x10F,
                this.phases[i] / (0x11A ^ 0x119) * this.size,
                this.width,
                this.size,
                this.xPositions[i],
                this.yPositions[i],
                0x18A ^ 0x1AB
            );
        }
        if (this.showIcon) {
            // Icon frames are 38 wide. tick / 2 shows offsets 0, 38 and 76 in turn, each held for
            // two updates.
            GameAssets.drawSpriteRegion(
                graphics,
                0x29E ^ 0x293,
                534 - 288 ^ 0xF6,
                (this.tick / (949 - 947)) * (550 - 191 ^ 0x141),
                8 ^ 0x32,
                0x2BE ^ 0x298,
                this.posX,
                this.posY - (455 - 452),
                173 - 84 ^ 0x5A
            );
        }
    }

    /**
     * Returns steps 1 to 5 unchanged and 0 otherwise.
     */
    private static int speedForStep(int step) {
        switch (step) {
            case 1: return 307 - 306;
            case 2: return 0x10C ^ 0x10E;
            case 3: return 327 - 78 ^ 0xFA;
            case 4: return 0x19A ^ 0x19E;
            case 5: return 425 - 130 ^ 0x122;
            default: return 170 - 87 ^ 0x53;
        }
    }
}
