/*
 * Animator that runs an Actor through phases 0 to 8 and sets animState and frame from the phase.
 * At phase 3 it applies a hit to the target. That hit sets hurtState, can add a damage text and
 * effect, and can add a label text from StringTable2. For targets of type 1 it also triggers an
 * EnemySprite reaction. Phase 8 deactivates and resets the actor. Each call advances the phase by
 * one.
 */
package dorrara;

public final class SpriteEffectUpdater extends SpriteAnimator {

    public final void onAttach(EnemySprite sprite) { }

    public final void resetState(Actor state) {
        super.resetState(state);
        if (state.active == 0) {
            return;
        }
        // Mapping: 0, 1 and any other unlisted value give 4/4; 2 to 3 give 4/5; 4 to 5 give 5/6; 6
        // to 7 give 5/7; 8 clears the actor.
        if (state.phase == 8) {
            state.active = 0;
            state.phase = 0;
            state.frame = 0;
        } else if (state.phase == 7 || state.phase == 6) {
            state.animState = 5;
            state.frame = 7;
        } else if (state.phase == 5 || state.phase == 4) {
            state.animState = 5;
            state.frame = 6;
        } else if (state.phase == 3 || state.phase == 2) {
            state.animState = 4;
            state.frame = 5;
        } else {
            state.animState = 4;
            state.frame = 4;
        }
        // The hit happens once per run, at phase 3, and only when a target is set.
        if (state.phase == 3 && state.target != null) {
            // Only type 1 targets are cast to EnemySprite. labelIndex 0 spawns effect 11 and
            // starts a bounce; labelIndex 2 spawns effect 12 and starts a fall; other indexes skip
            // this step.
            if (state.target.type == 1) {
                if (state.labelIndex == 0) {
                    SpriteList.spawnFront(state.target.idX, state.target.idY - 10, 11);
                    ((EnemySprite) state.target).startBounce();
                } else if (state.labelIndex == 2) {
                    SpriteList.spawnFront(state.target.idX, state.target.idY - 10, 12);
                    ((EnemySprite) state.target).startFall();
                }
            }
            // Set for every target that reaches this point, whatever its type.
            state.target.hurtState = 2;
            // Damage of 0 or 2000000 is skipped. Otherwise the text is effectStrings[0] followed
            // by the number, placed 15 above the target, with effect 15 spawned 20 above.
            if (state.damage != 0 && state.damage != 2000000) {
                Game.world.addFloatingText(new StringBuffer(effectStrings[0]).append(state.damage).toString(),
                        0, state.target.idX, state.target.idY - 15, -1, -2);
                SpriteList.spawnFront(state.target.idX, state.target.idY - 20, 15);
            }
            // The upper bound guards the array read; index 0 never shows a label.
            if (state.labelIndex != 0 && state.labelIndex < StringTable2.labels.length) {
                Game.world.addFloatingText(StringTable2.labels[state.labelIndex], 0,
                        state.target.idX, state.target.idY - 15, 2, -2);
            }
        }
        // After the reset at 8 the phase becomes 1 with active 0, so later calls return early.
        state.phase++;
    }

    /**
     * Filled once by the static initializer below.
     */
    private static final String[] effectStrings = new String[1];

    private static int codeForLevel(int value) {
        switch (value) {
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

    static {
        decodeStrings10("", 49528, effectStrings, 0);
        Blank.fill(effectStrings);
        int i = 0x239d6888;
    }


    // unpacks length-prefixed strings from the xor-masked text into out, starting at start
    private static void decodeStrings10(String text, int key, String[] out, int start) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            // One of seven masks is chosen by position mod 7 and XORed with key before it is
            // applied.
            switch (i % 7) {
                case 0: mask = 10332; break;
                case 1: mask = 12689; break;
                case 2: mask = 2327; break;
                case 3: mask = 64049; break;
                case 4: mask = 10644; break;
                case 5: mask = 62668; break;
                default: mask = 15321; break;
            }
            chars[i] ^= (mask ^ key);
            i++;
        }
        int idx = 0;
        int pos = start;
        // Reads a length char, then that many chars as one string, writing each string to the next
        // slot from start.
        while (idx < chars.length) {
            int len = chars[idx];
            idx++;

            String piece = new String(chars, idx, len);
            out[pos] = piece.intern();
            idx += len;
            pos++;
        }
    }
}
