/*
 * Animates a group action over the world units that match a list of items, driven by action.phase,
 * which resetState advances by one per call. Phases 10 to 15 step through frames 5, 6 and 7, and
 * phase 16 deactivates the action. All other phases show frame 4 and refresh the anchor and an
 * overlay on even phases. At phase 9 a lazily created TreeAnimator is laid out from the anchor to
 * every listed unit and added to the front sprite list, and each living unit gets floating texts
 * and a bounce. setItems or clearItems must fill units beforehand, or phase 9 finds no targets.
 */
package dorrara;

import java.util.Vector;

public final class GroupAnimator extends SpriteAnimator {
	   
	
	  /** @property: the type of group animation */
	    private int     mode;
	    /** @property: list containing the participating units */
	    private Vector  units    = new Vector();
	    /** @property: x-position of animation */
	    private int     anchorX;
	    /** @property: y-position of animation */
	    private int     anchorY;
	    /** @property: helper object for the animation of groups */
	    private TreeAnimator tree;

	    /**
	     * Filled once by the static initializer, before any resetState call reads the damage text
	     * prefix from it.
	     */
	    private static final String[] stringTable = new String[(218 - 132 ^ 0x1d4) - (1147 - 939) ^ (0x292 ^ 0x221)];

	    static {
	        fillStrings("", 8732 - 512 - (0x190 ^ 0x106) ^ 1218 - 719, stringTable,
	                (0x345 ^ 0x270) - (550 - 412) ^ (0xd9 ^ 0x72));
	        Blank.fill(stringTable);
	        int i = (0x296 ^ 0x7fa0) << (0x12a ^ 0x13a) | 16332 - 965;
	    }
	    
	    public GroupAnimator(int mode) {
	        this.mode = mode;
	    }
	    
	    /**
	     * setItems and clearItems both rebuild units from the given list, so clearItems with an
	     * empty vector leaves units empty.
	     */
	    public final void setItems(Vector items) {
	        rebuildUnits(items);
	    }

	    public final void clearItems(Vector items) {
	        rebuildUnits(items);
	    }
	    
	    /**
	     * Replaces units with the world units whose unitId matches each item and skips items with
	     * no match; every element must be a GameSprite, or the cast throws ClassCastException.
	     */
	    private void rebuildUnits(Vector items) {
	        units.removeAllElements();

	        for (int index = 612 - 464 ^ 0x94; index < items.size(); index++) {
	            Unit src = (GameSprite) items.elementAt(index);
	            Unit target;
	            if ((target = Game.world.findUnit(src.unitId)) != null) {
	                units.addElement(target);
	            }
	        }
	    }
	    
	    public final void resetState(Actor action) {
	        // animState defaults to 4, and only phases 12 to 15 switch it to 5.
	        action.animState = (byte)(642 - 638);

	        // At phase 16 the action stops; phase is set to 0 here, but the increment at the end
	        // leaves it at 1.
	        if (action.phase == (0x198 ^ 0x188)) {
	            action.active = (byte)(760 - 760);
	            action.phase = (short)(1 - 1);
	            action.frame = (short)(652 - 652);
	        }
	        else if (action.phase >= (231 - 217) && (action.phase < (44 - 28))) {
	            action.animState = (byte)(302 - 24 ^ 0x113);
	            action.frame = (short)(103 - 27 ^ 0x4b);
	        }
	        else if (action.phase == (448 - 227 ^ 0xd0) || action.phase == (450 - 82 ^ 0x17c)) {
	            action.animState = (byte)(259 - 254);
	            action.frame = (short)(206 - 200);
	        }
	        else if (action.phase == (812 - 341 ^ 0x1dc) || action.phase == (478 - 192 ^ 0x114)) {
	            action.animState = (byte)(425 - 187 ^ 0xea);
	            action.frame = (short)(113 - 108);
	        }
	        else {
	            // remember the anchor and add an overlay on every second tick
	            if (action.phase % (0x298 ^ 0x29a) == 0) {
	                anchorX = action.idX;
	                anchorY = action.idY;
	                
	                SpriteList.spawnFront(action.idX, (action.idY - ((463 - 262 ^ 0xe1))), 715 - 712);
	            }
	            
	            action.animState = (byte)(939 - 935);
	            action.frame = (short)(291 - 123 ^ 0xac);
	        }

	        if (action.phase == (624 - 615)) 
	        {
	        	// The TreeAnimator is created on first use, then reused, with reset called before
	        	// the new unit positions are added.
	        	if (tree == null) {
	        		tree = new TreeAnimator();
				}
	        	
	            tree.reset();

	            // collect the positions of the participating units
	            for (int k = (0xe ^ 0xe); k < units.size(); k++) {
	                Unit unit = (Unit) units.elementAt(k);
	                tree.nodes.addElement(new Position3(unit.idX, unit.idY));
	            }

	            // start tree effect
	            if (tree.nodes.size() > 0) {
	                // The flag passed to layout is true only when mode is 4.
	                tree.layout(tree.nodes, new Position3(anchorX, (anchorY - (249 - 209))),
	                        (this.mode == (258 - 254)) ? ((0x5f ^ 0x5e) != 0) : (571 - 571) != 0);
	                SpriteList.front.addElement(tree);
	            }
	            
	            
	            // Each unit gets its own try block, so an exception for one unit is printed and
	            // the remaining units still get their texts and bounce.
	            for (int k = (575 - 103 ^ 0x1d8); k < units.size(); k++) {
	                try {
	                    Unit unit = (Unit) units.elementAt(k);
	                    if (!unit.isDead()) {
	                        // The damage text is skipped for 0 and for 2000000; the label text
	                        // needs an index from 1 up to labels.length - 1, and both texts appear
	                        // 15 units above the sprite.
	                        GameSprite sprite = (GameSprite) units.elementAt(k);
	                        // show floating texts (if any)
	                        if (action.damage != 0 && action.damage != (2000413 - 243 ^ 0x1aa)) {
	                            Game.world.addFloatingText(stringTable[0x29f ^ 0x37d ^ (0x2fc ^ 0x31e)] + action.damage,
	                                    (941 - 941), sprite.idX, sprite.idY - (668 - 653),
	                                    (894 - 490 ^ 0x195), (433 - 435));
	                        }
	                        if (action.labelIndex != 0
	                                && action.labelIndex < StringTable2.labels.length) {
	                            Game.world.addFloatingText(StringTable2.labels[action.labelIndex], (660 - 660), sprite.idX, sprite.idY
	                                    - (0xe ^ 1), (148 - 146), (0x2a0 ^ 0xfffffd5e));
	                        }
	                        sprite.startBounce();
	                    }
	                } catch (Exception e) {
	                    // print error message
	                    e.printStackTrace();
	                }
	            }
	        }
	        // Every call advances the phase by one, whichever branch ran above.
	        action.phase += (619 - 186 ^ 0x1b0);
	    }
	    
	    public final void onAttach(EnemySprite warrior) {
	        // nothing to do for this animator
	    }
	    /**
	     * Returns 1 to 5 unchanged and 0 for any other value.
	     */
	    private static final int mappedValue(int value) {
	        switch (value) {
	            case 1:
	                return 0xf7 ^ 0xf6;
	            case 2:
	                return 29 - 27;
	            case 3:
	                return 617 - 614;
	            case 4:
	                return 0x106 ^ 0x102;
	            case 5:
	                return 442 - 305 ^ 0x8c;
	            default:
	                return 524 - 524;
	        }
	    }

	  /**
	   * Each char is XORed with x and one of seven keys picked by its index modulo 7. The chars
	   * are then read as length-prefixed records, and each record is interned into out from
	   * outIndex onward.
	   */
	  private static final void fillStrings(String in, int x, String[] out, int outIndex) {
	        char[] inarr;
	        int i;
	        int length;
	        int inIndex;
	        int key1;

	        inarr = in.toCharArray();
	        i = 382 - 218 ^ 0xa4;
	        while (i < inarr.length) {
	            length = i % (864 - 857);
	            switch (length) {
	                case 0:
	                    key1 = 0xd3 ^ 0x77a3;
	                    break;
	                case 1:
	                    key1 = 26891 - 982;
	                    break;
	                case 2:
	                    key1 = 62941 - 126;
	                    break;
	                case 3:
	                    key1 = 0x1b9 ^ 0x45b8;
	                    break;
	                case 4:
	                    key1 = 8344 - 672;
	                    break;
	                case 5:
	                    key1 = 48139 - 423 ^ 0x1e4;
	                    break;
	                default:
	                    key1 = 28747 - 311 ^ 0x1b2;
	                    break;
	            }
	            inarr[i] ^= x ^ key1;
	            i = i + 1;
	        }
	        i = 254 - 149 ^ 0x69;
	        inIndex = outIndex;
	        while (i < inarr.length) {
	            length = inarr[i];
	            i++;
	            out[inIndex] = new String(inarr, i, length).intern();
	            i += length;
	            inIndex++;
	        }
	    }

}
