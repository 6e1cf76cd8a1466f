/*
 * A singleton wheel screen. Holding the action key, or touching the screen, swings a pointer from
 * 90 toward 270 degrees, and releasing it sends the board cursor and switches the left command.
 * startSpin turns the saved pointer angle into a spin speed. tick then turns the dot wheel, slows
 * it and snaps it to a 30-degree segment, lays out the result slots, and reveals the tokens listed
 * in sequence every half second with bursts of particles. paint draws the wheel, revealed tokens,
 * ring, current token, pointer and particles, and its particle loop advances frameIndex, which
 * tick uses to show one summary message.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpinnerScreen extends BaseScreen2 {
    private static SpinnerScreen instance;

    /**
     * offset is the wheel angle times 20, so offset / 20 gives degrees and offset wraps at 7200;
     * spinFrames is the current spin speed in offset units per tick.
     */
    private int radius,
            offset,
            stepAngle,
            spinFrames,
            savedAngle,
            segmentCount;
    /**
     * Degrees in which 90 points straight up and 270 straight down, because y is negated when it
     * is turned into screen coordinates.
     */
    public int pointerAngle;
    private Image ringImage,
            dotImage;
    private Image markerImage;
    /**
     * spinning covers the time from startSpin until the wheel stops; running covers the reveal
     * phase that follows, during which input handling is skipped.
     */
    private boolean spinning,
            running;
    private Position3 position;
    private boolean canSpin = false;
    public boolean returning;
    private SpriteSheet3 sparkSprite;
    private MenuItem startButton,
            stopButton,
            resultButton,
            exitButton,
            backButton,
            spinButton;
    public BaseScreen2 overlay;
    private Vector particles,
            pending = new Vector();
    /**
     * One flag per result slot; its three entries require sequence to have at most three entries.
     */
    private boolean[] hitSlots;

    private Random random = new Random(System.currentTimeMillis());
    private long startTime = 0L;
    /**
     * -1 after reset; paint raises it toward 2, and tick sets 3 once the summary message has been
     * shown.
     */
    private byte frameIndex = -1;

    // screen positions of the revealed result slots
    private static int[] slotX;
    private static int[] slotY;

    /**
     * Indices into BoardScreen.cells for the revealed tokens. The spin-finish branch in tick reads
     * its length without a null check, so it must be set by then.
     */
    public static byte[] sequence;
    private static final String[] strings = new String[12];

    static {
        decodeStrings17("", 0x9919, strings, 0);
        Blank.fill(strings);
        int i = (2342 ^ 0xdc) << 16 | 26304;
        // Sized 3 until a finished spin resizes both arrays to sequence.length.
        slotX = new int[3];
        slotY = new int[3];
        sequence = null;
    }

    public static SpinnerScreen getInstance() {
        if (instance == null) {
            instance = new SpinnerScreen();
        }
        return instance;
    }

    public final void show() {
        // Clears a key held over from the previous screen so the pointer does not start rising on
        // entry.
        Game.keyHeld[5] = false;

        super.show();
        reset();
        centerCommand = backButton;
    }

    public SpinnerScreen() {
        // Images are read while the pack is loaded, and the pack is unloaded only after every
        // image has been read.
        ResourcePack.loadPack(strings[0]);
        ringImage = ResourcePack.loadImage(strings[1]);
        markerImage = ResourcePack.loadImage(strings[2]);
        sparkSprite = SpriteSheet3.load(strings[3], 11, 11);
        dotImage = ResourcePack.loadImage(strings[4]);
        ResourcePack.unload();

        // Narrow screens get a smaller wheel radius so the dots stay on screen.
        if (Game.centerX < 200) {
            radius = 80;
        } else {
            radius = 90;
        }

        position = new Position3(Game.centerX, Game.centerY + 1);
        stepAngle = 30;
        // 360 / 30 gives 12 segments, and tick's snap test uses the same 30-degree step.
        segmentCount = 360 / stepAngle;

        startButton = new MenuItem(strings[5], new ToggleSkillAction(this));
        spinButton = new MenuItem(strings[6], new NoOpAction2(this));
        stopButton = new MenuItem(strings[7], new ShutdownTask(this));
        backButton = new MenuItem("", new NoOpHandler(this));
        exitButton = new MenuItem(strings[8], new RefreshAction3(this));
        resultButton = new MenuItem(strings[9], new StateApplier(this));

        leftCommand = startButton;
        rightCommand = stopButton;

        pointerAngle = 90;
        hitSlots = new boolean[3];
        particles = new Vector();
    }

    public final void reset() {
        running = false;
        spinning = false;

        leftCommand = startButton;
        rightCommand = stopButton;

        startTime = 0;
        for (int l = 0; l < 3; l++) {
            hitSlots[l] = false;
        }

        // Clearing the particles and resetting frameIndex to -1 stops a stale summary message from
        // firing on the next spin.
        particles.removeAllElements();
        pending.removeAllElements();
        frameIndex = -1;
    }

    public final void tick() {
        int k, l;
        if (overlay != null) {
            overlay.tick();
        }

        if (spinFrames > 0) {
            // Example: at speed 100 with offset 50, offset becomes -50 and wraps to 7150, which is
            // 357 degrees.
            offset -= spinFrames;
            if (offset < 0) {
                offset += 7200;
            }

            // slow spin: stop once the wheel lines up with a segment
            if (spinFrames < 10) {
                // Below speed 10 the speed stays at 9 and the wheel keeps moving. offset / 20 % 30
                // == 0 holds over a 20-unit window, and a 9-unit step cannot jump over that
                // window, so the wheel always stops at a segment.
                if (offset / 20 % 30 == 0) {
                    spinFrames = 0;
                }
            } else {
                spinFrames -= 1;
            }
        } else if (spinning) {
            // This branch runs once, on the first tick after the wheel stops, because it clears
            // spinning.
            slotX = new int[sequence.length];
            slotY = new int[sequence.length];
            spinning = false;

            running = true;
            canSpin = false;

            // time is counted in tenths of a second
            startTime = System.currentTimeMillis() / 100;

            for (int a = 0; a < sequence.length; a++) {
                int raw;
                if (a == 0) {
                    // Slots sit at 150, 180 and 210 degrees on the left of the wheel; every slot
                    // after the second uses 210.
                    raw = 150;
                } else if (a == 1) {
                    raw = 180;
                } else {
                    raw = 210;
                }

                int ang = GeoUtils.normalizeDegrees(raw);
                // Shifting right by 10 divides the product by 1024, and y is negated because
                // screen y grows downward.
                int x = (radius * GeoUtils.cosine(ang)) >> 10;
                int y = (-(radius * GeoUtils.sine(ang))) >> 10;

                slotX[a] = position.posX + x;
                slotY[a] = position.posY + y;
            }
        }

        if (frameIndex == 2 && particles.size() == 0) {
            String s = strings[10];
            if (sequence != null) {
                for (int idx = 0; idx < sequence.length; idx++) {
                    long elapsed = System.currentTimeMillis() / 100 - startTime;
                    int target = idx + 1;

                    // Slot idx counts as revealed once elapsed tenths exceed (idx + 1) * 5; for
                    // example, the second slot appears at 11 tenths.
                    if (elapsed > target * 5) {
                        Token cell = (Token) BoardScreen.cells.elementAt(sequence[idx]);
                        s = s + strings[11] + cell.label;
                    }
                }
            }

            Game.showMessage(s);
            // Moving to 3 keeps this branch from firing on the next tick; paint puts it back to 2
            // only if it draws another particle.
            frameIndex = 3;
        }

        if (running) {
            if (leftCommand == spinButton) {
                k = 0;
                for (l = 0; l < hitSlots.length; l++) {
                    if (hitSlots[l]) {
                        k++;
                    }
                }

                // The commands switch only after all three flags are set, so a sequence shorter
                // than three never reaches this switch.
                if (k == 3) {
                    leftCommand = stopButton;
                    rightCommand = exitButton;
                    centerCommand = resultButton;
                }
            }

            for (l = 0; l < particles.size(); l++) {
                Position2 p = (Position2) particles.elementAt(l);
                // width is the horizontal speed; each tick it moves one unit toward zero until its
                // magnitude is 1, for example 7, 6, …, 1.
                p.x += p.width;

                if (p.width > 1 || p.width < -1) {
                    int speed = p.width;
                    p.width -= p.width / (speed < 0 ? -speed : speed);
                }

                // rotation is the vertical speed and grows by 1 each tick, so a particle rises and
                // then falls.
                p.y += p.rotation;
                p.rotation += 1;

                p.flags += 1;
                // flags is the particle's age; a particle is removed once its age passes 20, after
                // 21 ticks.
                if (p.flags > 20) {
                    particles.removeElement(p);
                }
            }

            if (sequence != null) {
                for (l = 0; l < sequence.length; l++) {
                    if (!hitSlots[l]) {
                        long el = System.currentTimeMillis() / 100 - startTime;
                        int trig = l + 1;
                        // Uses the same reveal threshold as the message and paint code, so each
                        // slot's burst spawns as its token appears.
                        if (el > trig * 5) {
                            hitSlots[l] = true;
                            spawnParticle(slotX[l], slotY[l]);
                        }
                    }
                }
            }
        }
    }

    private void spawnParticle(int x, int y) {
        for (int i = 0; i < 10; i++) {
            int strength = 1;
            // Even-numbered particles move left and odd ones right, so the burst spreads both
            // ways.
            if (i % 2 == 0) {
                strength = -1;
            }

            Position2 p = new Position2(x, y);
            p.flags = 0;
            // nextInt(80) / 10 gives a horizontal speed from 0 to 7, and the vertical speed starts
            // between 0 and -6, that is, upward.
            p.width = strength * (random.nextInt(80) / 10);
            p.rotation = -random.nextInt(70) / 10;

            particles.addElement(p);
        }
    }

    public final void handleInput() {
        if (!running) {
            // In touch mode, touching acts as holding key 5 and releasing acts as pressing it, so
            // the key logic below serves both kinds of input.
            if (Game.getInputMode() == 1) {
                if (Game.pointerDown) {
                    canSpin = true;
                    Game.keyHeld[5] = true;
                }
                if (Game.pointerReleased) {
                    Game.keyPressed[5] = true;
                }
            }

            if (Game.keyHeld[5] && !spinning && canSpin) {
                // Steps of 3 from 90 reach exactly 270, 60 steps later.
                if (pointerAngle < 270) {
                    pointerAngle += 3;
                }
            } else if (pointerAngle > 90 && returning) {
                pointerAngle -= 3;
            }

            if (Game.keyPressed[5]) {
                // A release with the pointer still at 90 does nothing, and keyPressed is cleared
                // either way.
                if (pointerAngle > 90) {
                    if (!spinning && canSpin) {
                        savedAngle = pointerAngle;
                        PacketSender.getInstance().sendByteV(BoardScreen.cursor);
                        leftCommand = spinButton;
                    }
                }

                Game.keyPressed[5] = false;
            }
        }

        super.handleInput();
    }

    public final void startSpin() {
        leftCommand = spinButton;
        // Speed grows with the swing; for example, a saved angle of 270 gives 280 and one of 93
        // gives 103.
        spinFrames = 100 + (savedAngle - 90);
        spinning = true;
        rightCommand = backButton;
        // Makes handleInput let the pointer fall back to 90.
        returning = true;
        Game.resetKeys();
    }

    public final void paint(Graphics g) {
        if (overlay != null) {
            overlay.paint(g);
        }

        Game.resetClip(g);
        // cur is at most 359 and the largest step added is 330, so subtracting 360 once keeps
        // every angle at or below 360.
        int cur = offset / 20;
        int i;
        for (i = 0; i < segmentCount; i++) {
            int ang = cur + i * stepAngle;
            if (ang > 360) {
                ang -= 360;
            }

            // Only angles from 82 to 278 are drawn, which is the left half of the wheel.
            if (ang < 82 || ang > 278) continue;

            int norm = GeoUtils.normalizeDegrees(ang);
            int x = (radius * GeoUtils.cosine(norm)) >> 10;
            int y = (-(radius * GeoUtils.sine(norm))) >> 10;

            g.drawImage(dotImage, position.posX + x, position.posY + y, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (running) {
            Graphics gg = g;
            SpinnerScreen inst = this;
            if (sequence != null) {
                for (int idx = 0; idx < sequence.length; idx++) {
                    long el = System.currentTimeMillis() / 100 - inst.startTime;
                    int t = idx + 1;
                    if (el > t * 5) {
                        Token c = (Token) BoardScreen.cells.elementAt(sequence[idx]);
                        c.draw(gg, slotX[idx], slotY[idx]);
                    }
                }
            }
        }

        // markers in the result area are hidden while a slot is being revealed
        int count = 0;
        for (i = 0; i < segmentCount; i++) {
            int ang = cur + i * stepAngle;
            if (ang > 360) {
                ang -= 360;
            }
            if (ang < 82) continue;
            if (ang > 278) continue;

            int norm = GeoUtils.normalizeDegrees(ang);
            int x = (radius * GeoUtils.cosine(norm)) >> 10;
            int y = -(radius * GeoUtils.sine(norm)) >> 10;
            long el = System.currentTimeMillis() / 100 - startTime;
            int t = count + 1;
            boolean tok = false;

            if (running && ang >= 150
                    && ang <= 210) {
                if (el > t * 5
                        || el <= t * 5 - 5) {
                    count++;
                    tok = true;
                }
            }

            if (!tok) {
                g.drawImage(markerImage, position.posX + x, position.posY + y,
                        Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        g.setColor(0x898787);
        g.fillRect(position.posX - 18,
                position.posY - 18,
                18, 36);
        // The ring image is drawn above the center, then mirrored below it with
        // TRANS_MIRROR_ROT180, so one image makes the left half of the ring.
        g.drawRegion(ringImage,
                0,
                0,
                ringImage.getWidth(), ringImage.getHeight(),
                Sprite.TRANS_NONE,
                position.posX, position.posY,
                Graphics.BOTTOM | Graphics.RIGHT);
        g.drawRegion(ringImage,
                0,
                0,
                ringImage.getWidth(), ringImage.getHeight(),
                Sprite.TRANS_MIRROR_ROT180,
                position.posX, position.posY,
                Graphics.TOP | Graphics.RIGHT);

        Token cur2 = null;
        // Range check so that a cursor outside the cells list draws no token instead of throwing.
        if (BoardScreen.cursor >= 0
                && BoardScreen.cursor < BoardScreen.cells.size()) {
            cur2 = (Token) BoardScreen.cells.elementAt(BoardScreen.cursor);
        }
        if (cur2 != null) {
            cur2.draw(g, position.posX - ringImage.getWidth() + 28,
                    position.posY);
        }

        int pointer = pointerAngle;
        SpinnerScreen s = this;
        int angle = GeoUtils.normalizeDegrees(pointer);
        // The pointer tip lies radius / 3 + 2 pixels out, for example 28 when radius is 80; the
        // two base corners lie 6 pixels out at 90 degrees either side.
        int h1 = s.radius / 3 + 2;
        int px = (h1 * GeoUtils.cosine(angle)) >> 10;
        int py = -(h1 * GeoUtils.sine(angle)) >> 10;

        int rt = s.pointerAngle;
        i = rt + 90;
        if (i > 360) {
            i -= 360;
        }
        int r = GeoUtils.normalizeDegrees(i);
        int rx = (6 * GeoUtils.cosine(r)) >> 10;
        int ry = -(6 * GeoUtils.sine(r)) >> 10;

        int k = s.pointerAngle - 90;
        if (k < 0) {
            k += 360;
        }

        int l = GeoUtils.normalizeDegrees(k);
        int lx = (6 * GeoUtils.cosine(l)) >> 10;
        int ly = -(6 * GeoUtils.sine(l)) >> 10;

        g.setColor(0xd4a32c);
        g.fillTriangle(s.position.posX + px, s.position.posY + py,
                s.position.posX + rx, s.position.posY + ry,
                s.position.posX + lx, s.position.posY + ly);

        Position3 pos = s.position;
        // With the arc size equal to the 12-pixel box, the rounded rectangle is a circle covering
        // the pointer's base.
        g.fillRoundRect(pos.posX - 6,
                pos.posY - 6,
                12,
                12,
                12,
                12);

        Graphics gr = g;

        if (running || s.spinFrames > 0) {
            Graphics gp = gr;
            SpinnerScreen sc = s;
            for (int a = 0; a < sc.particles.size(); a++) {
                Position2 p = (Position2) sc.particles.elementAt(a);
                // Age 0 to 19 maps to frames 0 to 3; at age 20 the particle still exists but frame
                // 4 is skipped.
                int f = p.flags / 5;
                if (f < 4) {
                    sc.sparkSprite.drawFrame(f, p.x, p.y, 0,
                            3, gp);
                }

                sc.frameIndex += 1;
                // Capped at 2 so that tick sees exactly 2 once particles have been drawn.
                if (sc.frameIndex >= 2) {
                    sc.frameIndex = 2;
                }
            }
        }

        super.paint(g);

    }

    public static void setCanSpin(SpinnerScreen s, boolean v) {
        s.canSpin = true;
    }

    public static MenuItem getStartButton(SpinnerScreen s) {

        return s.startButton;
    }

    public static MenuItem getBackButton(SpinnerScreen s) {

        return s.backButton;
    }

    public static MenuItem getStopButton(SpinnerScreen s) {

        return s.stopButton;
    }

    private static int decodeIndex(int index) {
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

    /**
     * Same scheme as the other string decoder: XOR with key and a constant picked by position
     * modulo 7, then length-prefixed entries stored from dest[offset].
     */
    private static void decodeStrings17(String src, int key, String[] dest, int offset) {
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xor;
            switch (i % 7) {
                case 0:
                    xor = 59715;
                    break;
                case 1:
                    xor = 28762;
                    break;
                case 2:
                    xor = 20649;
                    break;
                case 3:
                    xor = 0x2c3b;
                    break;
                case 4:
                    xor = 0xefed;
                    break;
                case 5:
                    xor = 10836;
                    break;
                default:
                    xor = 65038;
                    break;
            }
            chars[i] ^= key ^ xor;
        }
        // each entry is a length character followed by its characters
        int pos = 0;
        for (int idx = offset; pos < chars.length; idx++) {
            int len = chars[pos++];
            dest[idx] = new String(chars, pos, len).intern();
            pos += len;
        }
    }
}
