/*
 * Advances an actor's hit animation by one phase per resetState call, picking its animation state
 * and frame from the current phase and, at phase 8, applying the hit to its target: effect
 * sprites, enemy knockback or fall, a hit timer, and floating damage and label text. The actor's
 * phase field is the shared counter: each call runs the superclass reset first and then increments
 * phase. Display text comes from a static string table filled once when the class loads.
 */
package dorrara;

public final class BuffTicker
extends SpriteAnimator {

    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 50368, strings, 0);
        Blank.fill(strings);
        int i = 22806 << 16 | 17550;
    }

    @Override
    public final void resetState(Actor actor) {
        super.resetState(actor);
        // An inactive actor gets only the superclass reset, and its phase does not advance.
        if (actor.active == 0) {
            return;
        }
        // Phase 15 ends the sequence by clearing active and frame and zeroing phase, though the
        // increment at the end still leaves phase at 1.
        if (actor.phase == 15) {
            actor.active = (byte)0;
            actor.phase = 0;
            actor.frame = 0;
        } else if (actor.phase == 12 || actor.phase == 11 || actor.phase == 13 || actor.phase == 14) {
            actor.animState = (byte)5;
            actor.frame = 7;
        } else if (actor.phase == 10 || actor.phase == 9) {
            actor.animState = (byte)5;
            actor.frame = 6;
        } else if (actor.phase == 8 || actor.phase == 7) {
            actor.animState = (byte)4;
            actor.frame = 5;
        } else {
            // Phases 0 to 6 and any phase above 15 land here, e.g. phase 3 gives state 4 and frame
            // 4.
            actor.animState = (byte)4;
            actor.frame = 4;
        }
        // Phase 8 is the impact step, and the increment below moves past it, so its effects run
        // once per pass through the phases.
        if (actor.phase == 8) {
            if (actor.target != null) {
                // Only a type 1 target is cast to EnemySprite: labelIndex 0 spawns effect 11 and
                // knocks it back from this actor, and labelIndex 2 spawns effect 12 and makes it
                // fall.
                if (actor.target.type == 1) {
                    if (actor.labelIndex == 0) {
                        SpriteList.spawnFront(actor.target.idX, actor.target.idY - 10, 11);
                        ((EnemySprite)actor.target).setKnockFrom(actor);
                    } else if (actor.labelIndex == 2) {
                        SpriteList.spawnFront(actor.target.idX, actor.target.idY - 10, 12);
                        ((EnemySprite)actor.target).startFall();
                    }
                }
                actor.target.hitTimer = 2;
            }
            // Every labelIndex except 1 adds back-layer effect 13 at the target. This step and the
            // text below read actor.target outside the null check, so phase 8 expects a target to
            // be set.
            if (actor.labelIndex != 1) {
                SpriteList.spawnBack(actor.target.idX, actor.target.idY - 10, 13);
            }
            // A damage of 0 or 2000000 shows no number. Any other value is appended to the prefix
            // string and floated 15 pixels above the target.
            if (actor.damage != 0 && actor.damage != 2000000) {
                Game.world.addFloatingText(new StringBuffer(strings[0]).append(actor.damage).toString(), 0, actor.target.idX, actor.target.idY - 15, -1, -2);
            }
            // A nonzero labelIndex within the bounds of StringTable2.labels also floats that label
            // at the same spot, with different last two arguments from the damage text.
            if (actor.labelIndex != 0 && actor.labelIndex < StringTable2.labels.length) {
                Game.world.addFloatingText(StringTable2.labels[actor.labelIndex], 0, actor.target.idX, actor.target.idY - 15, 2, -2);
            }
        }
        ++actor.phase;
    }

    /**
     * Returns 1 through 5 unchanged and every other value as 0, e.g. 7 gives 0.
     */
    private static int indexOrZero(int value) {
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

    /**
     * Each char is XORed with key ^ mask, where mask cycles through seven constants by position
     * mod 7. The result is then split into length-prefixed entries, each interned into the next
     * slot of out, starting at offset.
     */
    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 10893;
                    break;
                case 1:
                    mask = 48228;
                    break;
                case 2:
                    mask = 59195;
                    break;
                case 3:
                    mask = 42281;
                    break;
                case 4:
                    mask = 21615;
                    break;
                case 5:
                    mask = 19749;
                    break;
                default:
                    mask = 52839;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
