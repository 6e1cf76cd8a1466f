/*
 * Animates a spawner actor by its phase counter, picking direction and frame from the phase and,
 * at phase 3, attacking every sprite in the entries vector. By default each target gets an
 * immediate effect through GameCanvas2.spawnEffect; with singleTarget set, each gets an
 * OrbitEffect appended to SpriteList.front. Each resetState call advances the phase, and phase 18
 * deactivates the actor and restarts the count.
 */
package dorrara;

import java.util.Vector;

public final class ProjectileSpawner extends SpriteAnimator {
    
    /** When set, each target gets its own projectile object instead of an immediate effect. */
    private boolean singleTarget;
    
    /** Target sprites. */
    private Vector entries = new Vector();
    
    /**
     * The flag only decides which of the two launch loops runs at phase 3.
     */
    public ProjectileSpawner(boolean singleTarget) {
        super();
        this.singleTarget = singleTarget;
    }
    
    /**
     * Stores the caller's vector itself, so elements added to it later are still launched at phase
     * 3.
     */
    public final void setItems(Vector items) {
        this.entries = items;
    }
    
    public final void resetState(Actor actor) {
        // Direction 4 is the default that the phase-18 branch keeps, because that branch sets no
        // direction.
        actor.direction = 4;
        
        // Phase 18 deactivates the actor. Phases 6 to 17 give direction 5 and frame 7, phases 4
        // and 5 give 5 and 6, and phases 2 and 3 give 4 and 5. Any other value, including 0, 1 and
        // values past 18, gives 4 and 4.
        if (actor.phase == 18) {
            actor.active = 0;
            actor.phase = 0;
            actor.frame = 0;
        } else if (actor.phase >= 6 && actor.phase < 18) {
            actor.direction = 5;
            actor.frame = 7;
        } else if (actor.phase == 4 || actor.phase == 5) {
            actor.direction = 5;
            actor.frame = 6;
        } else if (actor.phase == 2 || actor.phase == 3) {
            actor.direction = 4;
            actor.frame = 5;
        } else {
            actor.direction = 4;
            actor.frame = 4;
        }
        
        // Runs after the table above, so direction is 4 here and the spawn point uses
        // flashOffsets[4] and fadeOffsets[4].
        if (actor.phase == 3) {
            if (!singleTarget) {
                // Spawn effects on all targets in the list
                for (int i = 0; i < entries.size(); i++) {
                    GameCanvas2.spawnEffect(5, actor,
                        (GameSprite) entries.elementAt(i),
                        actor.idX + SpriteAnimator.flashOffsets[actor.direction],
                        actor.idY + SpriteAnimator.fadeOffsets[actor.direction],
                        actor.damage, actor.labelIndex);
                }
            } else {
                // Spawn a separate projectile object for each target
                for (int i = 0; i < entries.size(); i++) {
                    GameSprite target = (GameSprite) entries.elementAt(i);
                    OrbitEffect projectile = new OrbitEffect(
                        actor.idX + SpriteAnimator.flashOffsets[actor.direction],
                        actor.idY + SpriteAnimator.fadeOffsets[actor.direction],
                        actor, target, (byte) 4);
                    
                    // Set optional labels/messages on the projectile
                    if (actor.damage != 0 && actor.damage != 2000000) {
                        projectile.messages[0] = new StringBuffer(decodedStrings[0])
                            .append(actor.damage).toString();
                    }
                    // Label index 0 means no label, and indices at or past the table length are
                    // skipped.
                    if (actor.labelIndex != 0 && actor.labelIndex < StringTable2.labels.length) {
                        projectile.messages[1] = StringTable2.labels[actor.labelIndex];
                    }
                    SpriteList.front.addElement(projectile);
                }
            }
        }
        
        // This also runs after the phase-18 reset, so the next call sees phase 1, not 0.
        actor.phase += 0x01;
    }
    
    public final void onAttach(EnemySprite parent) {}
    
    /**
     * Returns 1 to 5 unchanged and 0 for any other index.
     */
    private static int normalizeIndex(int index) {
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
    
    // Each entry is stored as a length char followed by that many chars.
    private static void decodeStrings(String data, int key, String[] out, int start) {
        // Uses the same length-prefixed layout with its own seven masks; each char is XORed with
        // key ^ mask[pos % 7], so position 8 uses the mask for 8 % 7 = 1.
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 27521;
                    break;
                case 1:
                    mask = 0x8b79;
                    break;
                case 2:
                    mask = 0x2366;
                    break;
                case 3:
                    mask = 33721;
                    break;
                case 4:
                    mask = 0xb02;
                    break;
                case 5:
                    mask = 0x722a;
                    break;
                default:
                    mask = 0xbfec;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int slot = start;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
    
    private static final String[] decodedStrings;
    static {
        String encrypted = "";
        decodedStrings = new String[1];
        
        decodeStrings(encrypted, 0x1801, decodedStrings, 0);
        
        char[] buf = encrypted.toCharArray();
        Blank.fill(decodedStrings);
        
        int mask = 0x9f6 << 16 | 0x3bca;
    }
}
