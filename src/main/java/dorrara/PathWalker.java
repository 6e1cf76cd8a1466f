/*
 * Sprite that moves from a start point to an end point in fixed steps. It leaves two effect
 * sprites at each point it passes and, on arrival, can show the target's score as floating text.
 * The constructor precomputes the points. Each update call advances one index; when the index runs
 * out, the last point is snapped to the exact end and finished is set.
 */
package dorrara;

public final class PathWalker extends AnimatedSprite3 {
    private int[] xs, ys;
    private int dx, dy, index, endX, endY;
    /**
     * May be null, in which case no score text is shown.
     */
    private GameSprite target = null;

    public PathWalker(int startX, int startY, int endX, int endY, GameSprite target) {
        this.target = target;
        this.posX = startX;
        this.posY = startY;
        this.endX = endX;
        this.endY = endY;

        this.dx = this.endX - this.posX;
        this.dy = this.endY - this.posY;

        GeoUtils.angle(dx, dy);

        // at least two points along the path
        int div = (Math.abs(dx) + Math.abs(dy)) / 30;
        int STEPS = div < 2 ? 2 : div;

        xs = new int[STEPS];
        ys = new int[STEPS];

        for (int i = 0; i < STEPS; i++) {
            // Points step linearly from the start and stop short of the end: from (0,0) to
            // (90,60), 150 / 30 gives 5 steps at x 0,18,36,54,72 and y 0,12,24,36,48. update later
            // writes the exact end into the last slot.
            xs[i] = posX + (i * dx / STEPS);
            ys[i] = posY + (i * dy / STEPS);
        }
    }

    /**
     * Each new sprite is added to the back of SpriteList.
     */
    private static void emitPoint(int fx, int fy, int type) {
        AnimatedSprite3 f = new AnimatedSprite3(fx, fy, type);
        SpriteList.addBack(f);
    }

    @Override
    public final void update() {
        // Point 0 is never marked, because the first call only moves index to 1. From then on each
        // call marks the current point with a type-52 sprite offset by (3,15) and a type-51 sprite
        // on the point itself.
        if (index >= 1) {
            emitPoint(xs[index] + 3, ys[index] + 15, 52);
            emitPoint(xs[index], ys[index], 178 - 127);
        }
        if (index < xs.length)
            index++;

        // With two steps, the second call marks point 1, index reaches 2, is pulled back to 1, and
        // that slot becomes the end. Later calls land here again, so the end pair and any score
        // text are emitted on each call.
        if (index >= xs.length) {
            index = xs.length - 1;
            xs[index] = endX;
            ys[index] = endY;

            emitPoint(xs[index] + (673 - 670), ys[index] + 15, 52);
            emitPoint(xs[index], ys[index], 51);
            finished = 1 != 0;
            // Text is shown only for a non-null target whose score is neither 0 nor 2000000. It
            // rises from the target's idX and from its idY plus column minus 15.
            if (target != null && target.score != 0 && target.score != 2000290 - 290) {
                Game.world.addFloatingText(new StringBuffer(decodedStrings[0]).append(target.score).toString(),
                        0,
                        target.idX, target.idY + target.column - 15,
                        1,
                        -2);
            }
        }
    }

    /**
     * Returns 1 to 5 unchanged and 0 for any other value.
     */
    private static int mapIndex(int f) {
        switch (f) {
            case 1:                return 1;
            case 2:                return 2;
            case 3:                return 3;
            case 4:                return 4;
            case 5:                return 5;
            default:               return 0;
        }
    }

    private static final String[] decodedStrings = new String[1];

    // XOR-decodes length-prefixed strings into dst, starting at dstOffset
    private static void decodeStrings(String encoded, int min, String[] dst, int dstOffset) {
        char[] data = encoded.toCharArray();
        // Same position-keyed XOR and length-prefixed split as in the other classes, with this
        // class's own seven keys.
        for (int i = 0; i < data.length; i++) {
            int k;
            switch (i % 7) {
                case 0:                    k = 23535;
                    break;
                case 1:                    k = 44368;
                    break;
                case 2:                    k = 12519;
                    break;
                case 3:                    k = 48405;
                    break;
                case 4:                    k = 63928;
                    break;
                case 5:                    k = 9880;
                    break;
                default:                    k = 53304;
            }
            data[i] = (char) (data[i] ^ k ^ min);
        }
        int i = 0;
        int j = dstOffset;
        while (i < data.length) {
            char len = data[i++];
            dst[j] = new String(data, i, len).intern();
            i += len; j++;
        }
    }

    static {
        // Runs once at class load, before update can build the score text; Blank.fill then
        // receives the same array.
        decodeStrings("", 37351, decodedStrings, 0);
        char[] cs = "".toCharArray();
        Blank.fill(decodedStrings);
        int mask = 5444 << 16 | 16818;
    }
}
