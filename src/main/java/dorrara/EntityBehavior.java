/*
 * Steps an Actor through a numbered hit sequence, one phase per resetState call: the phase picks
 * the animation state and frame, and the phase then goes up by one. At phase 9, if an item list
 * has been set, it spawns one effect per item into SpriteList.front. The effect is an OrbitEffect
 * or an AnimatedEffect, chosen by the bulletMode fixed at construction, and it carries damage and
 * label text. At phase 16 the actor is deactivated and its phase and frame are reset. The strings
 * table is decoded once, in the static initializer.
 */
package dorrara;

import java.util.Vector;

public final class EntityBehavior extends SpriteAnimator {
    private Vector items;
    private boolean bulletMode;

    public EntityBehavior(boolean bulletStyle) {
        this.bulletMode = bulletStyle;
    }

    public final void setItems(Vector list) {
        this.items = list;
    }

    /**
     * Stores the given reference exactly as setItems does; passing null turns off the phase-9
     * effects, because resetState checks for null.
     */
    public final void clearItems(Vector list) {
        this.items = list;
    }

    /**
     * Frames by phase are as follows: 14 and 15 give state 5, frame 7; 12 and 13 give state 5,
     * frame 6; 10 and 11 give state 4, frame 5; anything else below 16 gives state 4, frame 4. For
     * example, phase 12 sets state 5 and frame 6, and the actor leaves with phase 13.
     */
    public final void resetState(Actor entity) {
        entity.animState = 4;
        // Only this branch keeps the state 4 set above; phase goes to 0 here and the increment at
        // the end makes it 1 for the next call.
        if (entity.phase == 16) {
            entity.active = 0;
            entity.phase = 0;
            entity.frame = 0;
        } else if (entity.phase >= 14 && entity.phase < 16) {
            entity.animState = 5;
            entity.frame = 7;
        } else if (entity.phase == 13 || entity.phase == 12) {
            entity.animState = 5;
            entity.frame = 6;
        } else if (entity.phase == 11 || entity.phase == 10) {
            entity.animState = 4;
            entity.frame = 5;
        } else {
            entity.animState = 4;
            entity.frame = 4;
        }
        // Effects fire only on exactly phase 9, and only with a non-null list; an empty list
        // spawns no effects.
        if (entity.phase == 9 && this.items != null) {
            int i;
            if (!this.bulletMode) {
                // Zero damage puts strings[0] once above the target, before any per-item effects.
                if (entity.damage == 0) {
                    Game.world.addFloatingText(strings[0], 0, entity.target.idX, entity.target.idY - 15, 1, -2);
                }
                for (i = 0; i < this.items.size(); i++) {
                    GameSprite item = (GameSprite) this.items.elementAt(i);
                    // The spawn point is the actor position shifted by the per-direction entries
                    // of the two offset tables.
                    OrbitEffect e = new OrbitEffect(entity.idX + SpriteAnimator.flashOffsets[entity.direction], entity.idY + SpriteAnimator.fadeOffsets[entity.direction], entity, item, (byte) 3);
                    // A damage of 0 or 2000000 gets no damage text; any other value is appended to
                    // strings[1].
                    if (entity.damage != 0 && entity.damage != 2000000) {
                        e.messages[0] = new StringBuffer(strings[1]).append(entity.damage).toString();
                    }
                    // The label is used only when its index is nonzero and inside the label table.
                    if (entity.labelIndex != 0 && entity.labelIndex < StringTable2.labels.length) {
                        e.messages[1] = StringTable2.labels[entity.labelIndex];
                    }
                    SpriteList.front.addElement(e);
                }
            } else {
                for (i = 0; i < this.items.size(); i++) {
                    GameSprite item = (GameSprite) this.items.elementAt(i);
                    // Bullet-mode effects start 30 units below the actor position.
                    AnimatedEffect e = new AnimatedEffect(entity.idX, entity.idY + 30, item, 0, true);
                    if (entity.damage != 0 && entity.damage != 2000000) {
                        e.labels[0] = new StringBuffer(strings[1]).append(entity.damage).toString();
                    }
                    if (entity.labelIndex != 0) {
                        e.labels[1] = StringTable2.labels[entity.labelIndex];
                    }
                    SpriteList.front.addElement(e);
                }
            }
        }
        // Runs on every call, including the phase-16 reset.
        entity.phase++;
    }

    public final void onAttach(EnemySprite target) {
    }

    private static final String[] strings = new String[2];

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int key = 56290;
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0: mask = 36201; break;
                case 1: mask = 26266; break;
                case 2: mask = 29401; break;
                case 3: mask = 10015; break;
                case 4: mask = 10248; break;
                case 5: mask = 9641; break;
                default: mask = 45013; break;
            }
            // Each char is XORed with the fixed key and one of seven masks, picked by its index
            // mod 7.
            chars[j] ^= key ^ mask;
        }
        // Each entry is stored as a length char followed by its characters.
        int offset = 0;
        int index = 0;
        // The decoded chars hold length-prefixed entries: one char gives the length, and that many
        // chars follow.
        while (offset < chars.length) {
            int len = chars[offset];
            offset++;
            String result = new String(chars, offset, len).intern();
            strings[index] = result;
            offset += len;
            index++;
        }
        Blank.fill(strings);
    }
}
