/*
 * Plays a hit animation: each call puts the actor in animation state 4, steps the base animation
 * and advances phase by one. On the call where phase is 13, it picks a random jitter and marks the
 * target hurt. It also adds effects for every sprite in items. The flipped flag chooses between
 * direct sprite-list spawns with floating damage and label text, or AnimatedEffect objects that
 * carry the same text.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

public final class SpriteDrawer extends SpriteAnimator {

    /**
     * When true, each item goes through an AnimatedEffect instead of direct spawns.
     */
    private boolean flipped;
    /**
     * Starts empty, so phase 13 adds no per-item effects until setItems supplies a list; setItems
     * keeps the caller's Vector itself.
     */
    private Vector items;
    private static final String[] stringTable2;

    public SpriteDrawer(boolean flipped) {
        this.items = new Vector();
        this.flipped = (0xFF00 ^ 0xFF00) != 0;
        this.flipped = flipped;
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void resetState(Actor actor) {
        actor.animState = (byte) 4;
        SpriteAnimator.stepAnimation(actor, 0);
        if (actor.phase == 13) {
            // nextInt() % 20 keeps the sign of nextInt, so the jitter lies in -19..19. One value
            // feeds both axes and one axis is then zeroed: for example, 45 gives 5, so direction 0
            // shifts x by 5 and y by 0.
            Random random = new Random(System.currentTimeMillis());
            int offsetX;
            int offsetY = offsetX = random.nextInt() % 20;
            // directions 0 and 1 jitter horizontally, all others vertically
            if (actor.direction != 0 && actor.direction != 1) {
                offsetX = 0;
            } else {
                offsetY = 0;
            }

            if (actor.target != null) {
                // Only type-1 targets get a spark 10 above them: kind 11 with a bounce for label
                // 0, kind 12 with a fall for label 2, and nothing for other labels.
                if (actor.target.type == 1) {
                    if (actor.labelIndex == 0) {
                        SpriteList.spawnFront(actor.target.idX + offsetX, actor.target.idY - 10 + offsetY, 11);
                        actor.target.startBounce();
                    } else if (actor.labelIndex == 2) {
                        SpriteList.spawnFront(actor.target.idX + offsetX, actor.target.idY - 10 + offsetY, 12);
                        actor.target.startFall();
                    }
                }

                // Every non-null target is marked hurt, whatever its type.
                actor.target.hurtState = 2;
            }

            if (!this.flipped) {
                for (int index = 0; index < this.items.size(); ++index) {
                    GameSprite sprite = (GameSprite) this.items.elementAt(index);
                    // Three kind-14 sparks per sprite: 10 left and 10 right at 25 above it, plus
                    // one centred 35 above.
                    SpriteList.spawnBack(sprite.idX - 10 + offsetX, sprite.idY - 25 + offsetY, 14);
                    SpriteList.spawnBack(sprite.idX + 10 + offsetX, sprite.idY - 25 + offsetY, 14);
                    SpriteList.spawnBack(sprite.idX + offsetX, sprite.idY - 25 - 10 + offsetY, 14);
                    // Damage 0 and 2000000 show no number; other values are appended to the
                    // table's first string.
                    if (actor.damage != 0 && actor.damage != 2000000) {
                        Game.world.addFloatingText(new StringBuffer(stringTable2[0]).append(actor.damage).toString(), 0, sprite.idX, sprite.idY - 15, -1, -2);
                    }

                    // Label 0 shows nothing, and indexes past the labels table are skipped.
                    if (actor.labelIndex != 0 && actor.labelIndex < StringTable2.labels.length) {
                        Game.world.addFloatingText(StringTable2.labels[actor.labelIndex], 0, sprite.idX, sprite.idY - 15, 2, -2);
                    }
                }
            } else {
                for (int index = 0; index < this.items.size(); ++index) {
                    GameSprite sprite = (GameSprite) this.items.elementAt(index);
                    // Each effect starts 37 below the actor and is tied to one sprite; labels[0]
                    // takes damage text and labels[1] the label.
                    AnimatedEffect effect = new AnimatedEffect(actor.idX, actor.idY + 37, sprite, 1, true);
                    if (actor.damage != 0 && actor.damage != 2000000) {
                        effect.labels[0] = new StringBuffer(stringTable2[0]).append(actor.damage).toString();
                    }

                    if (actor.labelIndex != 0) {
                        effect.labels[1] = StringTable2.labels[actor.labelIndex];
                    }

                    SpriteList.front.addElement(effect);
                }
            }
        }

        // Subtraction binds tighter than ^, so this is 0 ^ 1, adding 1 per call.
        actor.phase += 254 - 254 ^ 82 - 81;
    }

    public final void onAttach(EnemySprite enemy) {
    }

    static {
        stringTable2 = new String[1];
        fillStringTable("", 65125, stringTable2, 0);
        Blank.fill(stringTable2);
        int mask = 0x1b0b2d79;
    }

    /**
     * XORs each char with key ^ one of seven masks chosen by pos % 7, then splits the result into
     * interned entries in consecutive slots from start.
     */
    private static void fillStringTable(String encoded, int key, String[] table, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 0x4634;
                    break;
                case 1:
                    mask = 0x98F2;
                    break;
                case 2:
                    mask = 0x47D9;
                    break;
                case 3:
                    mask = 0xEA84;
                    break;
                case 4:
                    mask = 0x3F55;
                    break;
                case 5:
                    mask = 0x67FF;
                    break;
                default:
                    mask = 0xCCAC;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }

        // each entry is a length char followed by that many chars
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            table[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
