/*
 * Shows the target's score as floating text when built, then drives a phase animation that emits
 * effects at the source's position. The constructor, when a target is given, bounces it, spawns
 * front sprite 11 near it and adds a floating text made of a decoded prefix plus the score. update
 * moves phase in 30-degree steps while lastPhase chases it by speed, counting a cycle on each
 * wrap. After maxCycles cycles it removes itself from GameCanvas2.floaters. paint, layout and
 * setIndex do nothing.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScoreFloater extends Widget2 {
    private int x;
    private int y;
    private int phase;
    private int lastPhase;
    private int cycles;
    private int speed;
    private int maxCycles;
    private boolean rising;
    private static final String[] strings = new String[1];

    static {
        // Fills strings[0], the prefix the constructor puts before the target's score.
        decodeStrings("\u1918\u7437", 3403, strings, 0);
        "\uf7ad\u243a\uc61d\u95f8\u9979\u2fe7\u2fae\uc2ad\u3b84\u1948\ufa17".toCharArray()[8] ^= 0x6ADE;
        int mask = 0x7DAE0000 | 0x6807;
    }

    public ScoreFloater(GameSprite source, GameSprite target, int speed) {
        x = source.idX;
        y = source.idY;
        this.speed = speed;
        // abs(nextInt(2)) is 0 or 1, so rising is chosen with even odds. maxCycles falls in the
        // range 1 to 3.
        int roll = GeoUtils.abs(Game.random.nextInt(2));
        maxCycles = GeoUtils.abs(Game.random.nextInt(3)) + 1;
        rising = roll == 0;
        // A rising floater starts at 0 and a falling one at 360, so the first wrap comes after a
        // full turn.
        lastPhase = phase = rising ? 0 : 360;
        if (target != null) {
            int score = target.score;
            target.startBounce();
            SpriteList.spawnFront(target.idX, target.idY + target.column - 10, 11);
            Game.world.addFloatingText((new StringBuffer(strings[0])).append(score).toString(), 0, target.idX, target.idY + target.column - 15, 1, -2);
        }

    }

    public final void paint(Graphics graphics) {
    }

    public final void layout(int x1, int y1, int x2, int y2, byte mode, GameSprite src, GameSprite dst) {
    }

    public final void setIndex(int index) {
    }

    public final void update() {
        if (rising) {
            phase += 30;
            if (phase > 360) {
                phase -= 360;
            }

            // At speed 30 a rising floater keeps pace: phase goes 30, 60 and so on, while
            // lastPhase trails it. At 360, phase moves to 30 while lastPhase reaches 390, wraps to
            // 30 and counts a cycle. That is one cycle per 12 updates.
            if (lastPhase != phase) {
                lastPhase += speed;
                if (lastPhase > 360) {
                    lastPhase -= 360;
                    ++cycles;
                }
            }
        } else {
            phase -= 30;
            if (phase < 0) {
                phase += 360;
            }

            if (lastPhase != phase) {
                lastPhase -= speed;
                if (lastPhase < 0) {
                    lastPhase += 360;
                    cycles += 1;
                }
            }
        }

        if (cycles >= maxCycles) {
            if (GameCanvas2.floaters.contains(this)) {
                GameCanvas2.floaters.removeElement(this);
            }

            // Resetting the count means that, if updates continue after removal, another maxCycles
            // cycles must pass before it is removed again.
            cycles = 0;
        }

        // Effects fire only when lastPhase lands on a multiple of 30. At speed 30 that happens on
        // every update; at speed 20 it happens on every third update.
        if (lastPhase % 30 == 0) {
            Game.world.addEffect(lastPhase, 10, null, null, 1, false, 0, 0, x, y, true);
        }

    }

    private static int mapIndex(int i) {
        switch (i) {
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

    // Each entry is a length char followed by that many chars
    private static void decodeStrings(String input, int key, String[] out, int start) {
        // Each char is XORed with key ^ a mask chosen by its index mod 7. The result is read as
        // consecutive entries, each interned and stored from out[start] onward. out must have room
        // for every entry, and a length running past the end of the array throws.
        char[] chars = input.toCharArray();

        for (int idx = 0; idx < chars.length; ++idx) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 0x1452;
                    break;
                case 1:
                    mask = 0x7951;
                    break;
                case 2:
                    mask = 0x1BD7;
                    break;
                case 3:
                    mask = 0x2AD6;
                    break;
                case 4:
                    mask = 0x1014;
                    break;
                case 5:
                    mask = 0x2FFB;
                    break;
                default:
                    mask = 0xC2ED;
            }

            chars[idx] ^= key ^ mask;
        }

        int pos = 0;
        int outIdx = start;

        while (pos < chars.length) {
            char len = chars[pos];
            ++pos;
            out[outIdx] = (new String(chars, pos, len)).intern();
            pos += len;
            ++outIdx;
        }

    }
}
