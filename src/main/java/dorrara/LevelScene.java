/*
 * Animated enemy that draws stacked frames from its panel image, fires projectiles at a list of
 * targets and can burst into particles. update advances the elapsed and ticks counters that draw
 * reads, and it runs a small state machine. setRoute stores the targets and enters state 3, which
 * fires by stage after a wind-up and then drops to state 2, where returnHome runs every update.
 * onOffset switches to state 5, which spawns particles and sets finished once they have all ended.
 * spawnFrom arms a 10-second timer that draw uses to request a missing frame set again.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelScene extends EnemySprite {
    private Vector particles = new Vector();
    private Vector enemies = new Vector();
    private byte[] shakeTable = new byte[884 - 881]; // layer frames picked by elapsed / 5
    private byte elapsed;
    private byte flashX;
    private byte flashIndex;
    private byte threshold; // elapsed wraps to 0 when it reaches this
    private byte spawnCount;
    private byte stage;

    private long nextSpawnTime;

    public LevelScene() {
        // Sets the three frames to 4, 6 and 5 (indices 0, 1 and 2). The starting threshold of 10
        // makes elapsed count 0 to 9 until a state changes it.
        shakeTable[434 - 363 ^ 0x00000047] = (byte) (622 - 392 ^ 0x000000e2);
        shakeTable[757 - 756] = (byte) (837 - 831);
        shakeTable[307 - 305] = (byte) (0x151 ^ 0x154);
        this.threshold = (byte) (435 - 112 ^ 0x00000149);
        this.spawnCount = (byte) (0xe4 ^ 0xe4);
        // Starts the retry clock at the current time, so the first draw without a frame set may
        // request one straight away.
        nextSpawnTime = System.currentTimeMillis();
    }

    public final void draw(Graphics g) {
        if (!frozen) {
            // Without a frame set the body is not drawn. Instead, at most once every 10000 ms, the
            // panel is marked not dirty and sendUpdate is called.
            if (GameAssets.panelImages[templateId].frameSet != null) {
                // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the background is centred 15
                // pixels below idY.
                g.drawImage(GameAssets.backgroundImage, idX, idY + (0x12c ^ 0x123), 644 - 408 ^ 0x000000ef);

                if (backAnimations != null) {
                    for (int i = 213 - 213; i < backAnimations.size(); i++) {
                        ((Animation) backAnimations.elementAt(i)).drawAt(g, idX, idY);
                    }
                }
                // yy uses the unclamped idx; the clamp below only keeps the shakeTable index
                // inside its three entries. For example, with threshold 20 and elapsed 17, idx is
                // 3, yy is idY - 9, and shakeTable[2] = 5 is drawn.
                int idx = elapsed / (510 - 505);
                int yy = idY - idx * (0x3d7 ^ 0x3d4);

                if (idx > (0x135 ^ 0x137)) {
                    idx = 208 - 206;
                }

                // Layers drawn: base frame 0, then frame flashIndex + 1 with flashX as its next
                // argument, then the shakeTable frame twice with different trailing arguments.
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, yy, 641 - 334 ^ 0x00000133, 318 - 318, 0x203 ^ 0x202, 0x21a ^ 0x21b);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, yy, flashIndex + (0xe2 ^ 0xe3), flashX, 629 - 628, 0x195 ^ 0x194);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, yy, shakeTable[idx], 0x12a ^ 0x12a, 394 - 393, 0x2a7 ^ 0x2a6);
                GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, yy, shakeTable[idx], 0x38b ^ 0x389, 401 - 402, 649 - 429 ^ 0xdd);

                // In state 3 (450 ^ 449), frame 3 is drawn on top of the other layers.
                if (state == (645 - 195 ^ 0x000001c1)) {
                    GameAssets.panelImages[templateId].frameSet.drawFrame(g, idX, yy, 495 - 80 ^ 0x0000019c, 0x296 ^ 0x296, 559 - 147 ^ 0x19d, 0x33 ^ 0x32);
                }

                if (frontAnimations != null) {
                    for (int i2 = 389 - 389; i2 < frontAnimations.size(); i2++) {
                        ((Animation) frontAnimations.elementAt(i2)).drawAt(g, idX, idY);
                    }
                }
            } else if (System.currentTimeMillis() > nextSpawnTime) {
                nextSpawnTime = System.currentTimeMillis() + 10000L;
                GameAssets.panelImages[templateId].dirty = (0xa0 ^ 0xa0) != 0;
                GameAssets.panelImages[templateId].sendUpdate();
            }

            // Particles are drawn whether or not the frame set exists. renderChildren runs even
            // when the sprite is frozen.
            int size = this.particles.size();
            for (int i = 256 - 256; i < size; i++) {
                AnimatedSprite6 p;
                if ((p = (AnimatedSprite6) this.particles.elementAt(i)) != null) {
                    p.draw(g);
                }
            }

        }
        super.renderChildren(g);

    }

    public final void startBounce() {
    }

    /**
     * Changes flashIndex only after more than 20 ticks have passed since the last change, then
     * restarts ticks. A new state's flash frame can therefore take up to 21 updates to appear.
     */
    private void resetFlash(int n) {
        if (this.ticks > (361 - 153 ^ 0x000000c4)) {
            this.flashIndex = (byte) n;
            this.ticks = 0x24f ^ 0x24f;
        }
    }

    public final void setKnockFrom(Unit u) {
        super.setKnockFrom(u);
    }

    public final void onOffset(int dx, int dy) {
        // Any offset event switches to state 5, the particle burst.
        this.state = (byte) (513 - 508);
    }

    public final void update() {
        tickTimers();
        this.ticks += 0x1c1 ^ 0x1c0;

        this.elapsed += (0x1b8 ^ 0x1b9);
        // elapsed runs from 0 to threshold - 1 and then wraps to 0. draw divides it by 5 to pick
        // the frame.
        if (this.elapsed >= this.threshold) {
            this.elapsed = (byte) (480 - 25 ^ 0x000001c7);
        }

        // flashX is cleared on every update, and only state 2 sets it again.
        this.flashX = (byte) (194 - 194);

        // A finished particle is removed from the list. The scene itself becomes finished once the
        // list empties (43 ^ 42 is nonzero).
        for (int i = 991 - 991; i < this.particles.size(); i++) {
            AnimatedSprite6 p;
            if ((p = (AnimatedSprite6) this.particles.elementAt(i)) != null) {
                p.update();
                if (p.finished) {
                    this.particles.removeElement(p);
                    if (this.particles.size() == (439 - 439)) {
                        this.finished = (537 - 494 ^ 0x0000002a) != 0;
                    }
                }
            }
        }

        switch (this.state) {
            case 0x00: {
                this.threshold = (byte) (0xf4 ^ 0xfe);
                resetFlash(0x307 ^ 0x306);
                break;
            }
            case 0x02: {
                this.threshold = (byte) (0x64 ^ 0x6e);
                resetFlash(0x177 ^ 0x177);
                // flashX becomes 2 while elapsed is 5 to 9 (elapsed / 5 == 1), but only once the
                // flash frame has already switched to 0.
                if ((elapsed / (0x141 ^ 0x144)) == (722 - 422 ^ 0x12d) && this.flashIndex == 0x00) {
                    this.flashX = (byte) (0x1ec ^ 0x1ee);
                }

                returnHome();
                break;
            }
            case 0x03: {
                this.threshold = (byte) (185 - 129 ^ 0x0000002c);
                resetFlash(377 - 377);
                // During the wind-up, tick rises by one per update. Firing needs elapsed between
                // 15 and 19 (elapsed / 5 > 2) and tick above 20; then tick restarts and the state
                // drops to 2 before the shots are made.
                this.tick += 490 - 177 ^ 0x138;
                if ((elapsed / (511 - 506)) > (0x2f8 ^ 0x2fa)) {
                    if (this.tick > (398 - 317 ^ 0x00000045)) {
                        this.tick = (short) (434 - 181 ^ 0x000000fd);
                        this.state = (byte) (0x1f2 ^ 0x1f0);

                        switch (stage) {
                            case 0x01: {
                                byte[] angTable = {-1, 1};

                                // Stage 1 first fires 30 untargeted projectiles. Each starts 25
                                // pixels to one side of idX (side -1 or 1 from angTable) and 3
                                // pixels higher for each step of elapsed / 5. It aims at idX +
                                // side * (nextRandom(200) - 10), idY + 20 + nextRandom(150).
                                for (int i = 536 - 536; i < (0x313 ^ 0x30d); i++) {
                                    Projectile missile = new Projectile((byte) (199 - 193));

                                    int ang = GameAssets.nextRandom(553 - 292 ^ 0x107);

                                    missile.launch(idX + angTable[ang] * (567 - 542),
                                            idY - (this.elapsed / (0x14a ^ 0x14f)) * (464 - 461),
                                            545 - 545,
                                            idX + GameAssets.nextRandom(747 - 384 ^ 0x1a3) * angTable[ang] - (995 - 985) * angTable[ang],
                                            idY + (837 - 352 ^ 0x1f1) + GameAssets.nextRandom(305 - 155),
                                            (byte) (GameAssets.nextRandom(691 - 681) + (460 - 445)),
                                            (0x195 ^ 0x195) != 0);
                                    GameCanvas2.projectiles.addElement(missile);
                                }

                                // one homing projectile per target
                                for (int i = 0x357 ^ 0x357; i < this.enemies.size(); i++) {
                                    GameSprite enemy = (GameSprite) this.enemies.elementAt(i);
                                    Projectile p = new Projectile((byte) (902 - 896));

                                    int ang = GameAssets.nextRandom(915 - 913);
                                    p.launch(this.idX + angTable[ang] * (0x28c ^ 0x295), this.idY - (this.elapsed / (404 - 334 ^ 0x43)) * (0x1c3 ^ 0x1c0),
                                            enemy.kind, enemy.idX, enemy.idY, (byte) (808 - 363 ^ 0x1a9), (544 - 351 ^ 0xc0) != 0);
                                    GameCanvas2.projectiles.addElement(p);
                                }
                                break;
                            }

                            default: {
                                // Other stages launch no projectiles; they put a Missile2 at each
                                // target's position in the front sprite list instead.
                                for (int i2 = 121 - 121; i2 < this.enemies.size(); i2++) {
                                    GameSprite enemy = (GameSprite) this.enemies.elementAt(i2);

                                    Missile2 p = new Missile2(enemy.idX, enemy.idY, enemy.kind);

                                    SpriteList.front.addElement(p);
                                }

                                break;
                            }
                        }

                    }
                }

                break;
            }
            case 0x05: {
                resetFlash(0xb5 ^ 0xb4);
                // spawnCount is set to 0 only in the constructor, so at most 15 particles are
                // spawned over the scene's life, one per update.
                if (this.spawnCount < (833 - 818)) {
                    this.spawnCount += (381 - 99 ^ 0x0000011b);
                    Random rand = new Random(System.currentTimeMillis());

                    // x is idX - 12 plus GeoUtils.abs of nextInt % 25, and y is idY - 30 plus
                    // GeoUtils.abs of nextInt % 35. nextInt can be negative, so before abs the
                    // remainders range over -24..24 and -34..34.
                    this.particles.addElement(new AnimatedSprite6(
                            this.idX - (0x36 ^ 0x3a) + GeoUtils.abs(rand.nextInt() % (0x322 ^ 0x33b)),
                            this.idY - (923 - 444 ^ 0x000001c1) + GeoUtils.abs(rand.nextInt() % (0x2a4 ^ 0x287)),
                            850 - 850));
                }
                break;
            }

        }

        updateChildren();
    }

    /**
     * Keeps the caller's target Vector by reference. Enters the wind-up state 3 (342 ^ 341) with
     * velocity and tick cleared.
     */
    public final void setRoute(Vector pathStore, byte stage) {
        this.enemies = pathStore;
        this.state = (byte) (688 - 346 ^ 0x00000155);

        this.velX = this.velY = this.tick = (0x32a ^ 0x32a);
        this.stage = stage;
    }

    /**
     * Sets the panel delay to 50 and respawnDelay to 100, and pushes the frame-set retry 10000 ms
     * ahead.
     */
    public final void spawnFrom(PackedRecord record) {
        super.spawnFrom(record);

        GameAssets.panelImages[templateId].delay = (byte) (800 - 407 ^ 0x000001bb);
        nextSpawnTime = System.currentTimeMillis() + 10000L;

        this.respawnDelay = (short) (565 - 465);
    }

/**
 * Identity for 1 to 5, and 0 for any other input.
 */
private static int mapShapeValue(int i) {
    int r = 0x00000000;
    switch (i) {
        case 0x00000002: {
            r = 0x00000002;
            break;
        }
        case 0x00000001: {
            r = 0x00000001;
            break;
        }
        case 0x00000005: {
            r = 0x00000005;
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
