/*
 * Runs a per-update attack animation for an actor: each time the actor's phase counter reaches 3,
 * it fires one directional effect, then winds that counter back so the hit repeats. It stops
 * repeating once `scale` hits are out, with the damage split evenly among them. `getLayer` reads
 * the frame value that becomes `scale`, `onIndexChanged` sets which frame that is, and
 * `resetState` drives the hits and, when `state` is 1, also spawns floating damage numbers.
 */
package dorrara;

public final class AnimatedSprite8 extends SpriteAnimator {

    private int state;
    /**
     * Number of effects already fired in the current hit sequence; used both as the column into
     * the angle table and to stop repeating once it reaches `scale`.
     */
    private byte phase;
    /**
     * Counts updates only while `state` is 1, so floating numbers appear on every second such
     * update.
     */
    private byte tick;
    private int frame;
    /**
     * Divisor for damage and the number of repeated hits; stays 1 until `getLayer` first runs, so
     * the first sequence fires a single full-damage hit.
     */
    private byte scale = 1;

    public AnimatedSprite8(int variant) {
        state = 0;
    }

    @Override
    public final void onIndexChanged(int frame) {
        this.frame = frame;
    }

    @Override
    public final int getLayer() {
        // Reading the layer also caches the frame's value as the hit count, narrowed to a byte, so
        // `resetState` splits damage by the current frame's value.
        scale = (byte) frameIndices[frame];
        return frameIndices[frame];
    }

    @Override
    public final void onAttach(EnemySprite enemy) {
    }

    @Override
    public final void resetState(Actor actor) {
        // The superclass update runs first, and an inactive actor then gets nothing more from this
        // class.
        super.resetState(actor);
        if (actor.active == 0) {
            return;
        }
        // Phase 8 starts a new sequence, so the hit counter and tick start from zero.
        if (actor.phase == 8) {
            phase = 0;
            tick = 0;
        }
        stepFade(actor);
        if (actor.phase == 3 && state == 0) {
            // Rows are indexed by `actor.direction` (0 to 3) and columns by the hit number `phase`
            // (0 to 10); unset cells of the last row stay 0.
            short[][] angles = new short[4][];
            int first = 0;
            short[] angles0 = new short[11];
            angles0[0] = 90;
            angles0[1] = 315;
            angles0[2] = 225;
            angles0[3] = 270;
            angles0[4] = 315;
            angles0[5] = 225;
            angles0[6] = 90;
            angles0[7] = 315;
            angles0[8] = 225;
            angles0[9] = 315;
            angles0[10] = 225;
            angles[first] = angles0;
            int second = 1;
            short[] angles1 = new short[11];
            angles1[0] = 270;
            angles1[1] = 135;
            angles1[2] = 45;
            angles1[3] = 90;
            angles1[4] = 135;
            angles1[5] = 45;
            angles1[6] = 270;
            angles1[7] = 135;
            angles1[8] = 45;
            angles1[9] = 135;
            angles1[10] = 45;
            angles[second] = angles1;
            int third = 2;
            short[] angles2 = new short[11];
            angles2[0] = 180;
            angles2[1] = 45;
            angles2[2] = 315;
            angles2[3] = 180;
            angles2[4] = 45;
            angles2[5] = 315;
            angles2[6] = 180;
            angles2[7] = 45;
            angles2[8] = 315;
            angles2[9] = 45;
            angles2[10] = 315;
            angles[third] = angles2;
            short[] angles3 = new short[11];
            angles3[1] = 135;
            angles3[2] = 225;
            angles3[4] = 135;
            angles3[5] = 225;
            angles3[7] = 135;
            angles3[8] = 225;
            angles3[9] = 135;
            angles3[10] = 225;
            angles[3] = angles3;
            short[][] effectAngles = angles;
            // The checks keep the direction inside every offset table and the hit number inside
            // its angle row, so a direction above 3 or a twelfth hit fires nothing but still
            // counts.
            if (actor.direction <= flashOffsets.length - 1 && actor.direction <= fadeOffsets.length - 1
                    && actor.direction <= effectAngles.length - 1
                    && phase <= effectAngles[actor.direction].length - 1) {
                // 2000000 is passed through undivided
                GameCanvas2.spawnEffect(3, actor, actor.target, actor.idX + flashOffsets[actor.direction],
                        actor.idY + fadeOffsets[actor.direction],
                        actor.damage != 2000000 ? actor.damage / scale : actor.damage, actor.labelIndex,
                        effectAngles[actor.direction][phase]);
            }
            phase++;
            // Resetting to 0 lets the final `actor.phase++` make it 1, so phase 3 comes round
            // again two updates later. With `scale` 3, hits fire at phase 0, 1 and 2 with one
            // third of the damage each, and the third raises `phase` to 3, ending the loop.
            if (phase < scale) {
                actor.phase = 0;
            }
        }
        if (tick % 2 == 0 && state == 1) {
            int count = 1;
            // Frames 0 to 3 give one number per burst, frames 4 to 6 give two, and frames 7 and up
            // give four.
            if (frame < 7 && frame > 3) {
                count = 2;
            } else if (frame >= 7) {
                count = 4;
            }
            for (int n = 0; n < count; n++) {
                // Each number appears 200 units above the target, with a front-layer sprite 15
                // units above the actor.
                FloatingText text = new FloatingText(this, actor.target.idX, actor.target.idY - 200, actor.target);
                if (actor.damage != 2000000) {
                    text.value = actor.damage / scale;
                } else {
                    text.value = actor.damage;
                }
                SpriteList.front.addElement(text);
                SpriteList.spawnFront(actor.idX, actor.idY - 15, 23);
            }
        }
        actor.phase++;
        if (state == 1) {
            tick++;
        }
    }

}
