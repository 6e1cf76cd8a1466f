/*
 * Drives a repeated spawn for an actor. getLayer caches the count for the current frame in scale,
 * and each resetState call moves actor.phase forward by one. At phase 9 it spawns one effect,
 * splitting damage by scale, and rewinds the phase to 8 until offset reaches scale. Phase 16
 * rewinds offset for the next cycle. getLayer has to run before phase 9, or scale keeps its last
 * value (1 at first).
 */
package dorrara;

public final class AnimatedSprite7 extends SpriteAnimator
{
    /**
     * Index into frameIndices, set by onIndexChanged and read by getLayer and by the flag choice
     * in resetState.
     */
    private int frame;

    private int phase;
    /**
     * Spawn count per phase-9 cycle and divisor for actor.damage; it starts at 1, so a cycle
     * without getLayer still spawns once.
     */
    private byte scale = 1;
    /**
     * Spawns already done in the current cycle; it indexes xShifts, yShifts and the column of
     * frameTable.
     */
    private byte offset;
    public static short[][] frameTable;

    /**
     * Offset 0 adds no shift, offsets 1 and 2 shift x only, 3 and 4 shift y only, and 5 to 8 shift
     * both by 20.
     */
    private static byte[] xShifts = new byte[9];
    private static byte[] yShifts = new byte[9];
    private static final String[] strings = new String[1];
    static {
        decode("", 44476, strings, 0);
        Blank.fill(strings);
        int i = 0x4024 << 16 | 0x52c0;
        xShifts[1] = 20;
        xShifts[2] = 20;
        xShifts[5] = 20;
        xShifts[6] = 20;
        xShifts[7] = 20;
        xShifts[8] = 20;
        yShifts[3] = 20;
        yShifts[4] = 20;
        yShifts[5] = 20;
        yShifts[6] = 20;
        yShifts[7] = 20;
        yShifts[8] = 20;
        // actor.direction picks the row and offset picks the column; the value found is the last
        // argument to spawnEffect.
        frameTable = new short[][] {
            {90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225, 225},
            {270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45, 45},
            {180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315, 315},
            {0, 135, 225, 0, 135, 225, 0, 135, 225, 135, 225, 225},
        };
    }
    public final void onIndexChanged(int index)
    {
        this.frame = index;
    }
    public final int getLayer()
    {
        // Stores the returned layer as scale, so this value also fixes how many spawns resetState
        // makes.
        scale = (byte)frameIndices[frame];
        return frameIndices[frame];
    }
    public final void resetState(Actor actor)
    {
        super.resetState(actor);
        // Inactive actors return before the increment at the end, so their phase stays where it
        // is.
        if (actor.active == 0)
            return;
        if (actor.phase == 16)
            offset = 0;
        stepFlash(actor);
        if (actor.phase == 9)
        {
            // Any exception from spawning or from building labels is swallowed, and the phase
            // still advances below.
            try
            {
                if (phase == 0)
                {
                    // 2000000 marks a value that is passed on undivided
                    GameCanvas2.spawnEffect(4, actor, actor.target, (actor.idX + flashOffsets[actor.direction]) + xShifts[offset], (actor.idY + fadeOffsets[actor.direction]) + yShifts[offset], actor.damage != 2000000 ? actor.damage / scale : actor.damage, actor.labelIndex, frameTable[actor.direction][offset]);
                    offset++;
                    // Setting 8 lets the increment below bring the phase back to 9, so the next
                    // call spawns again; once offset equals scale the phase goes on to 10.
                    if (offset < scale)
                        actor.phase = 8;
                }
                else
                {
                    AnimatedEffect effect = new AnimatedEffect(actor.idX, actor.idY + 30, actor.target, 2, true);
                    // Frames 1 to 6 clear the flag; frame 0 and frames 7 and up set it.
                    if (frame > 0 && frame < 7)
                        effect.flag = false;
                    else
                        effect.flag = true;
                    // Zero damage and the undivided marker get no number label.
                    if (actor.damage != 0 && actor.damage != 2000000)
                        effect.labels[0] = (new StringBuffer(strings[0])).append(actor.damage).toString();
                    if (actor.labelIndex != 0 && actor.labelIndex < StringTable2.labels.length)
                        effect.labels[1] = StringTable2.labels[actor.labelIndex];
                    SpriteList.front.addElement(effect);
                }
            }
            catch (Exception e) {}
        }
        actor.phase = (short)(actor.phase + 1);
    }

    public final void onAttach(EnemySprite enemy) {

    }

    /**
     * Returns 1 to 5 unchanged and any other value, such as 0 or 7, as 0.
     */
    private static int mapArg(int arg) {
        switch (arg) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 3;
            case 4: return 4;
            case 5: return 5;
        }
        return 0;
    }

    // Unpacks the XOR-masked string table: each entry is a length char followed by its characters.
    private static void decode(String packed, int key, String[] out, int start) {
        char[] chars = packed.toCharArray();
        // Each char is XORed with the key and with a mask chosen by its position modulo 7, so
        // positions 0, 7 and 14 share one mask.
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0xf517;
                    break;
                case 1:
                    mask = 0xcf5e;
                    break;
                case 2:
                    mask = 17550;
                    break;
                case 3:
                    mask = 56718;
                    break;
                case 4:
                    mask = 0x73b1;
                    break;
                case 5:
                    mask = 15982;
                    break;
                default:
                    mask = 33032;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        // Each entry is a length char followed by that many chars; entries are interned and stored
        // at consecutive indices from start. An empty input stores nothing.
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }

    /**
     * The argument is ignored; phase starts at 0, which sends resetState into the spawning branch.
     */
    public AnimatedSprite7(int arg) {
        phase = 0;
    }

}
