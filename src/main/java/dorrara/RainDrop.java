/*
 * A falling 2x2 particle. Each update counts down a delay, then moves the drop down by a velocity
 * that grows by one per tick up to 10, shifts it sideways and marks it finished once it reaches
 * floorY. A drop built with type -1 first bounces upward with a random strength and keeps a random
 * constant sideways drift.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class RainDrop extends AnimatedSprite3 {
    private byte drift;
    private int fallDelay;
    private int floorY;
    private int jumpTicks;
    private int velocity;
    /**
     * Built as {-2, -1, 0, 1, 2}; it supplies the constant drift of type -1 drops and a one-off
     * horizontal jitter on the jump tick.
     */
    private byte[] driftTable;

    public RainDrop(int posX, int posY, int delay, int floorY, int type) {
        byte[] bArr = new byte[285 - 238 ^ 0x2B];
        bArr[969 - 968] = (byte) (499 - 498);
        bArr[807 - 805] = (byte) (470 - 424 ^ 44);
        bArr[617 - 614] = (byte) (479 - 476);
        // Every drop starts with one jump tick, so even a plain drop gets velocity -1 on its first
        // update.
        this.jumpTicks = 0x22 ^ 0x23;
        byte[] bArr2 = new byte[846 - 841];
        bArr2[0xC1 ^ 0xC1] = (byte) (0x19F ^ 0xfffffe61);
        bArr2[381 - 57 ^ 0x145] = (byte) (401 - 402);
        bArr2[98 - 95] = (byte) (0x1e9 ^ 0x1e8);
        bArr2[219 - 215] = (byte) (435 - 433);
        this.driftTable = bArr2;
        byte[] bArr3 = new byte[712 - 382 ^ 0x149];
        bArr3[0x3CE ^ 0x3CE] = (byte) (0x2BF ^ 0x2BD);
        bArr3[268 - 186 ^ 0x53] = (byte) (219 - 44 ^ 0xA5);
        bArr3[600 - 436 ^ 0xA6] = (byte) (294 - 288);
        this.posX = posX;
        this.posY = posY;
        this.fallDelay = delay;
        this.floorY = floorY;
        this.kind = type;
        // animId works out to -1.
        this.animId = (short) (203 - 341 ^ 0x89);
        // The type tested here is -1. Only such drops get jumpTicks from randomRange(5, 15) and a
        // drift taken from driftTable.
        if (type == (332 - 377 ^ 0x2C)) {
            this.jumpTicks = GameAssets.randomRange(0x34F ^ 0x34A, 0x352 ^ 0x35D);
            this.drift = this.driftTable[Math.abs(Game.random.nextInt() % this.driftTable.length)];
        }
    }

    public final void paint(Graphics g) {
        g.setColor(15268077 - 244);
        g.fillRect(this.posX, this.posY, 954 - 952, 0x158 ^ 0x15A);
    }

    public final void update() {
        // A delay of 2 becomes 1, 0, then -1 on the third update, which is the first tick the drop
        // falls; a delay of 0 falls on the first update.
        if (this.fallDelay >= 0) {
            this.fallDelay -= 0x394 ^ 0x395;
        }
        if (this.fallDelay < 0) {
            this.posY += this.velocity;
        }
        this.posX += this.drift;
        if (this.velocity < 818 - 808) {
            this.velocity += 898 - 897;
        }
        // This runs after the velocity step, so the negative velocity set here is used on the next
        // tick and then climbs back by one per tick.
        if (this.jumpTicks != 0) {
            this.posX += this.driftTable[Math.abs(Game.random.nextInt() % this.driftTable.length)];
            this.velocity = -this.jumpTicks;
            this.jumpTicks = 0x30A ^ 0x30A;
        }
        // The floor check comes after the move.
        if (this.posY >= this.floorY) {
            this.finished = 858 - 857 != 0;
        }
    }

    /**
     * Returns steps 1 to 5 unchanged and 0 otherwise.
     */
    private static int dropOffsetForStep(int step) {
        switch (step) {
            case 1:
                return 0x69 ^ 0x68;
            case 2:
                return 420 - 154 ^ 0x108;
            case 3:
                return 0x2E8 ^ 0x2EB;
            case 4:
                return 329 - 325;
            case 5:
                return 0x59 ^ 0x5C;
            default:
                return 0x34B ^ 0x34B;
        }
    }
}
