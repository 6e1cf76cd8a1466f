/*
 * Drives a staged effect on an Actor. onIndexChanged stores a stage, getLayer reads a divisor for
 * that stage from SpriteAnimator.frameIndices, and resetState moves the actor's phase on by one
 * per call while choosing its animState and frame. At phase 9 it spawns effects through
 * GameCanvas2.spawnEffect. In mode 0 it spawns one effect per entry of a frameTable row picked by
 * direction and stage; in mode 1 it spawns a fixed five-effect burst over several passes. Damage
 * passed to each effect is divided by scale, which keeps its last value (1 at first) until
 * getLayer runs for the current stage.
 */
package dorrara;

public final class EffectAnimation
    extends SpriteAnimator
{
    /**
     * Added to the x position of the i-th effect in the mode-0 spawn loop; rows hold at most 8
     * entries, so only the first 8 of these 13 values are read.
     */
    private static byte[] offsetXTable;
    /**
     * Added to the y position of the i-th effect in the mode-0 spawn loop, paired index for index
     * with offsetXTable.
     */
    private static byte[] offsetYTable;
    /**
     * Divisor for effect damage and, in mode 1, the number of passes through phase 9; it is
     * replaced whenever getLayer runs.
     */
    private byte scale = 1;
    /**
     * Counts mode-1 passes through phase 9; cleared when the actor reaches phase 16.
     */
    private int step = 0;
    /**
     * Set by onIndexChanged; resetState spawns only when it is above 0 and then reads row stage -
     * 1, so it must lie within 1..11 at that point.
     */
    private int stage;
    private int mode;
    /**
     * Indexed by actor direction (0..3), then by stage - 1 (0..10); a row's length sets how many
     * mode-0 effects spawn, and each entry is passed as the last spawnEffect argument.
     */
    private static short[][][] frameTable;
    
    static {
        final byte[] offsetXData = { 0, 20, 20, 0, 0, 20, 20, 20, 20, 20, 20, 20, 20 };
        EffectAnimation.offsetXTable = offsetXData;
        final byte[] offsetYData = { 0, 0, 0, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20 };
        EffectAnimation.offsetYTable = offsetYData;
        final short[][][] frameData = new short[4][][];
        frameData[0] = new short[][] {
            { 90, 315, 225 },
            { 90, 315, 225 },
            { 90, 315, 225 },
            { 90, 315, 225, 270 },
            { 90, 315, 225, 270 },
            { 90, 315, 225, 270, 45 },
            { 90, 315, 225, 270, 45, 135 },
            { 90, 315, 225, 270, 45, 135, 180 },
            { 90, 315, 225, 270, 45, 135, 0 },
            { 90, 315, 225, 270, 45, 135, 0 },
            { 90, 315, 225, 270, 45, 135, 0 }
        };
        frameData[1] = new short[][] {
            { 270, 135, 45 },
            { 270, 135, 45 },
            { 270, 135, 45 },
            { 270, 135, 45, 90 },
            { 270, 135, 45, 90 },
            { 270, 135, 45, 90, 315 },
            { 270, 135, 45, 90, 315, 235 },
            { 270, 135, 45, 90, 315, 235, 180 },
            { 270, 135, 45, 90, 315, 235, 0 },
            { 90, 315, 225, 270, 45, 135, 0 },
            { 90, 315, 225, 270, 45, 135, 0 }
        };
        frameData[2] = new short[][] {
            { 180, 45, 315 },
            { 180, 45, 315 },
            { 180, 45, 315 },
            { 180, 45, 315, 0 },
            { 180, 45, 315, 0 },
            { 180, 45, 315, 0, 135 },
            { 180, 45, 315, 0, 135, 225 },
            { 180, 45, 315, 0, 135, 225, 270 },
            { 180, 45, 315, 0, 135, 225, 270, 90 },
            { 90, 315, 225, 270, 45, 135, 0 },
            { 90, 315, 225, 270, 45, 135, 0 }
        };
        frameData[3] = new short[][] {
            { 0, 135, 225 },
            { 0, 135, 225 },
            { 0, 135, 225 },
            { 0, 135, 225, 180 },
            { 0, 135, 225, 180 },
            { 0, 135, 225, 180, 45 },
            { 0, 135, 225, 180, 45, 90 },
            { 0, 135, 225, 180, 45, 90, 270 },
            { 0, 135, 225, 180, 45, 90, 270, 315 },
            { 90, 315, 225, 270, 45, 135, 0 },
            { 90, 315, 225, 270, 45, 135, 0 }
        };
        EffectAnimation.frameTable = frameData;
    }
    
    /**
     * The argument is ignored and mode starts at 0, so the per-row spawn loop is the one used.
     */
    public EffectAnimation(final int n) {
        this.mode = 0;
    }
    
    @Override
    public final void onIndexChanged(final int frameIndex) {
        this.stage = frameIndex;
    }
    
    @Override
    public final int getLayer() {
        // Caching the value makes it the damage divisor for the next phase-9 pass.
        this.scale = (byte)SpriteAnimator.frameIndices[this.stage];
        return SpriteAnimator.frameIndices[this.stage];
    }
    
    @Override
    public final void resetState(final Actor target) {
        super.resetState(target);
        try {
            // An inactive actor is left as it is, phase included.
            if (target.active == 0) {
                return;
            }
            if (target.phase == 16) {
                this.step = 0;
            }
            // Phase 16 ends the cycle by deactivating the actor and zeroing phase and frame,
            // though the increment at the end leaves phase at 1; phases 14–15 use animState 5
            // frame 7, 12–13 use animState 5 frame 6, 10–11 use animState 4 frame 5, and any other
            // phase uses animState 4 frame 4.
            if (target.phase == 16) {
                target.active = (byte)0;
                target.phase = (short)0;
                target.frame = (short)0;
            }
            else if (target.phase >= 14 && target.phase < 16) {
                target.animState = (byte)5;
                target.frame = (short)7;
            }
            else if (target.phase != 13 && target.phase != 12) {
                if (target.phase != 11 && target.phase != 10) {
                    // Every even phase in the last branch also spawns a front sprite at the
                    // direction offset, plus one 15 above the actor in mode 1.
                    if (target.phase % 2 == 0) {
                        SpriteList.spawnFront(target.idX + EffectAnimation.widthOffsets[target.direction], target.idY + EffectAnimation.heightOffsets[target.direction], 3);
                        if (this.mode == 1) {
                            SpriteList.spawnFront(target.idX, target.idY - 15, 24);
                        }
                    }
                    target.animState = (byte)4;
                    target.frame = (short)4;
                }
                else {
                    target.animState = (byte)4;
                    target.frame = (short)5;
                }
            }
            else {
                target.animState = (byte)5;
                target.frame = (short)6;
            }
            if (target.phase == 9 && this.stage > 0) {
                // a power of 2000000 is passed through without scaling
                if (this.mode == 0) {
                    // Example: direction 0 and stage 4 read {90, 315, 225, 270}, giving four
                    // effects at x offsets 0, 20, 20, 0 and y offsets 0, 0, 20, 20; damage 100
                    // with scale 2 gives each one 50.
                    for (int i = 0; i < EffectAnimation.frameTable[target.direction][this.stage - 1].length; i++) {
                        GameCanvas2.spawnEffect(1, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction] + EffectAnimation.offsetXTable[i], target.idY + EffectAnimation.heightOffsets[target.direction] + EffectAnimation.offsetYTable[i], (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, EffectAnimation.frameTable[target.direction][this.stage - 1][i]);
                    }
                }
                else if (this.mode == 1) {
                    // Bursts spawn only on early passes; for example, stage 5 gives (5 - 1) / 2 =
                    // 2, so passes with step 0, 1 and 2 spawn, and with scale 4 a fourth pass
                    // spawns nothing.
                    if (this.step <= (this.stage - 1) / 2) {
                        GameCanvas2.spawnEffect(7, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction], target.idY - 25, (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, 7);
                        GameCanvas2.spawnEffect(7, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction] + 10, target.idY - 15, (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, 7);
                        GameCanvas2.spawnEffect(8, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction] - 10, target.idY - 55, (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, 7);
                        GameCanvas2.spawnEffect(1, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction] + 20, target.idY - 35, (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, 7);
                        GameCanvas2.spawnEffect(1, target, target.target, target.idX + EffectAnimation.widthOffsets[target.direction] - 20, target.idY - 45, (target.damage != 2000000) ? (target.damage / this.scale) : target.damage, target.labelIndex, 7);
                    }
                    this.step += 1;
                    // Setting phase 7 makes the increment below land on 8, so the next calls
                    // replay phase 8 and then 9; once step reaches scale the phase moves on to 10.
                    if (this.step < this.scale) {
                        target.phase = (short)7;
                    }
                }
            }
            // Each call that finds the actor active and throws nothing advances phase by exactly
            // one.
            target.phase += 1;
            return;
        }
        catch (Exception ex) {
            // An exception drops the rest of the call, including the phase increment.
            return;
        }
    }
    
    @Override
    public final void onAttach(final EnemySprite event) {
    }
    
    // maps 1..5 to itself, anything else to 0
    private static int normalizeLevel(final int level) {
        switch (level) {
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
}
